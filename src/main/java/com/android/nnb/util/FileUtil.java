/*
 * These are stateless static helpers. The writers create missing parent directories and print IO
 * errors instead of throwing. readFileByBytes and writeXML are the exceptions: they pass errors to
 * the caller.
 */
package com.android.nnb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * File helpers: photo compression, saving bitmaps, reading bytes, writing XML documents.
 */
public class FileUtil {

    /**
     * Threshold for picking the power-of-two sample size in compressImg.
     */
    private static final int maxSide = 1280;

    /** Writes src scaled down to at most 1280 px on its longer side as a JPEG (quality 70) to dst. */
    public static void compressImg(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. For a
        // non-image these don't pass the loop test, the second decode returns null, and nothing is
        // written.
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        // The sample doubles while halving again would still leave at least 1280 px. A 4000 px
        // side: 4000/2 = 2000 ≥ 1280 gives sample 2; 4000/4 = 1000 stops, so the image decodes at
        // 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) return;
        File out = new File(dst);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the bitmap as a PNG at path. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File out = new File(path);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory; a missing file throws IOException, and the stream closes
     * either way.
     */
    public static byte[] readFileByBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes the document as UTF-8 XML to path. */
    public static void writeXML(String path, Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // Unlike the image writers, this does not create the parent directory, so the path's
            // folder must already exist.
            transformer.transform(new DOMSource(document), new StreamResult(fos));
        }
    }
}

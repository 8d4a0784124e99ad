/*
 * Loads a form definition XML named by a table type (folder) and a file name, and turns it into
 * field descriptors and calculation rules. read stores both names and calls parse, which asks
 * parseOnline for a document. parseOnline downloads the file, caches it under the files directory
 * per app version code, and falls back to the cached copy; if neither works, parse opens the
 * bundled asset at type/name. The first Item supplies SqTabName, each later Item becomes a
 * FieldCultEntity, and each statCalculate element becomes a Calculate. Results stay in the public
 * fields for callers to read after read returns.
 */
package com.android.nnb.xml;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.android.nnb.config.Constants;
import com.android.nnb.entity.Calculate;
import com.android.nnb.entity.FieldCultEntity;
import com.android.nnb.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CultivateXML {
    /**
     * mStrTableType is the folder segment and mStrTableName the file name, used alike for the URL,
     * the cache path and the asset path.
     */
    public String mStrTableType= "", mStrTableName="";
    public String SqTabName = "";

    public List<FieldCultEntity> listEntity = new ArrayList<>();
    /**
     * Filled by parse but never cleared here, so its entries build up across read calls on one
     * instance.
     */
    public List<Calculate> statCalculate =new ArrayList<>();

    private Activity activity;
    public CultivateXML(Activity activity){
        this.activity=activity;
    }

    /**
     * 获取XML（先在线获取，失败时读取Android assets）
     * tabName  表名
     */
    public List<FieldCultEntity> read(String tabName,String cpbh){
        mStrTableType=tabName;
        mStrTableName=cpbh;
        // Cleared before parsing so that a failure returns an empty list rather than the previous
        // form's fields.
        listEntity.clear();
        parse();
        return listEntity;
    }

    /**
     * 解析
     */
    private void parse(){
        try {
            Document document=parseOnline();
            if(document==null){
                // Asset fallback: type "A" with name "b.xml" opens the asset A/b.xml.
                InputStream is = activity.getApplicationContext().getResources().getAssets().open(mStrTableType+"/"+mStrTableName);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(is);
            }
            Element element = document.getDocumentElement();
            NodeList items = element.getElementsByTagName("Item");
            // Item 0 is a header that holds only tabName; with no Item elements it is null,
            // getAttribute throws, and the catch leaves listEntity empty.
            Element element1 = (Element) items.item(0);
            SqTabName = element1.getAttribute("tabName");

            listEntity.clear();
            // Starts at 1 so that the header is not turned into a field.
            for (int i = 1; i < items.getLength(); i++) {
                Element element2 = (Element) items.item(i);
                FieldCultEntity fi = new FieldCultEntity();
                fi.setName(getAttribute(element2, "name"));
                fi.setFieldName(getAttribute(element2, "fieldname"));
                fi.setHint(getAttribute(element2, "hint"));
                fi.setType(getAttribute(element2, "type"));
                // Presence flags: an absent or empty enable or visible attribute means true, and
                // any value at all, even "true", turns it off; mandatory and title work the other
                // way and are true only when non-empty.
                fi.setEditenable(getAttribute(element2, "enable").equals("") ? true : false);
                fi.setArrayName(getAttribute(element2, "array"));
                fi.setVisible(getAttribute(element2, "visible").equals("") ? true : false);
                fi.setMandatory(getAttribute(element2, "mandatory").equals("") ? false : true);
                fi.setTile(getAttribute(element2, "title").equals("") ? false : true);
                listEntity.add(fi);
            }

            // Searched across the whole document, not only under Item elements.
            NodeList calculates = element.getElementsByTagName("statCalculate");
            statCalculate(calculates);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取属性值，返回string类型
     */
    private String getAttribute(Element e, String attrName) {
        // DOM returns an empty string for a missing attribute, and the catch also yields "", so
        // callers treat "" as absent.
        String str = "";
        try {
            str = e.getAttribute(attrName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * 统计计算
     */
    private void statCalculate(NodeList calculates){
        for(int i=0;i<calculates.getLength();i++){
            Element calElement = (Element) calculates.item(i);
            Calculate calculate=new Calculate();
            calculate.setLeft(getAttribute(calElement, "left"));
            calculate.setRight(getAttribute(calElement, "right"));
            calculate.setType(getAttribute(calElement, "type"));
            statCalculate.add(calculate);
        }
    }

    /**
     * 解析Xml
     */
    private Document parseOnline(){
        int versionCode = 0;
        String jsonPath="";
        Document document=null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            // The cache path includes the version code, so each app version keeps its own copy; if
            // getPackageInfo throws, jsonPath stays empty and the cached-copy fallback finds no
            // file.
            jsonPath = activity.getFilesDir() + "/" + versionCode + "/" + mStrTableType + "/" + mStrTableName;
            String url = Constants.tabUrl+mStrTableType+"/" +mStrTableName;
            // URLEncoder also encodes the separators; the replacements restore ':' and '/' and
            // turn '+' into '%20', so "a b/c.xml" encodes to "a+b%2Fc.xml" and ends as
            // "a%20b/c.xml".
            url = URLEncoder.encode(url, "utf-8");
            url = url.replaceAll("\\+", "%20");
            url = url.replaceAll("%3A", ":");
            url = url.replaceAll("%2F", "/");

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 在线XML不解析外部实体（解析器不支持时忽略）
            try {
                // Tries to turn off expansion of external general and parameter entities in the
                // downloaded XML; a parser that rejects either feature is used unchanged.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Any network or parse failure throws into the catch below and leaves document null.
            document = builder.parse(url);
            if(document!=null){
                //再次存储
                File file = new File(activity.getFilesDir() + "/" + versionCode + "/" + mStrTableType);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Overwrites the cached copy with the fresh download after creating its directory.
                FileUtil.writeXML(jsonPath,document);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Offline fallback to the copy saved by an earlier successful download; if that is missing
        // too, null is returned and parse uses the assets.
        if(document==null){
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                document=builder.parse(new File(jsonPath));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return document;
    }

}

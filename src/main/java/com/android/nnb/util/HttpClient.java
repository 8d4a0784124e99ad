/*
 * Uploads local files to a server as multipart/form-data POST requests, and sends a verification
 * code through an authorised GET request. Each upload method opens its own HttpURLConnection and
 * writes one file part built from the whole file's bytes. It then appends text form fields, taken
 * from a MediaEntity, a string argument or SharedPreUtil, and returns the HTTP status code. Any
 * exception is caught, printed and returned as 0. Every upload method except postHttpHeadImg
 * returns 200 without sending a request when the local file does not exist. The methods share no
 * state, and each call blocks until the response status has been read.
 */
package com.android.nnb.util;

import com.android.nnb.config.Constants;
import com.android.nnb.photo.MediaEntity;
import com.vorlonsoft.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Only static methods, with no fields, so calls from different threads share nothing but the
 * stored preferences that some methods read.
 */
public class HttpClient {
    /**
     * Posts the file and then the fields filelastname, RecordID, phototime, Guid, TableName, X and
     * Y. RecordID carries media.Guid, while the Guid field gets a new random UUID on every call,
     * so two uploads of the same media send different Guid values.
     */
    public static int postHttp(String httpurl, String picPath, MediaEntity media) {

        // CRLF is the line separator that multipart bodies require between headers, blank lines
        // and part contents.
        String end = "\r\n";
        String twoHyphens = "--";
        // The same boundary text goes into the Content-Type header and into every part delimiter;
        // the body delimiters are "--" followed by this boundary.
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);

            // A missing local file gives the 200 result here without opening any connection.
            if (!file.exists() ) {
                return 200;
            }
            // The file is opened before the connection, so a file that exists but cannot be read
            // throws, and the method returns 0 before anything is sent.
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // Output must be enabled before connect so that getOutputStream can return a stream
            // for the request body; input lets the status be read afterwards.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            // The server splits the body into parts using the boundary declared in this header.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            // Settings such as the request method and headers must be applied before connect;
            // after it they can no longer be changed.
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            // The first delimiter line opens the file part.
            sb.append(twoHyphens + boundary + end);
            // The part headers end with two CRLFs, which make the blank line that separates
            // headers from content. The file is sent under the part name "file", with the file's
            // own name as filename.
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            // The buffer is sized from available(), which for a freshly opened file stream gives
            // the remaining length; a 2048-byte photo gives a 2048-byte array that a single read
            // fills.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            // writeBytes writes only the low eight bits of each char, so the part headers go out
            // as single bytes.
            outputStream.writeBytes(sb.toString());
            // The raw file bytes follow the blank line directly, with no encoding.
            outputStream.write(bytes);

            // The leading CRLF ends the file content. Then each text field follows the pattern
            // delimiter, headers, blank line, value, CRLF. Only the first field part declares
            // text/plain. Values are joined with string concatenation, so a null field is sent as
            // the text "null".
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"filelastname\"\r\n\r\n" +
                    media.filelastname + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"RecordID\"\r\n\r\n" +
                    media.Guid + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"phototime\"\r\n\r\n" +
                    media.phototime + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"Guid\"\r\n\r\n" +
                    UUID.randomUUID().toString() + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"TableName\"\r\n\r\n" +
                    media.TableName + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"X\"\r\n\r\n" +
                    media.x + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"Y\"\r\n\r\n" +
                    media.y + end +
                    twoHyphens + boundary + end;

            // The text fields are UTF-8 encoded here, so non-ASCII values keep all their bytes,
            // unlike the writeBytes call used for the file part headers.
            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            // getResponseCode blocks until the server's status line arrives, and that code is
            // returned as is: a 500 reply returns 500, not 0.
            int retCode = httpURLConnection.getResponseCode();
            // The reason phrase is read but not used.
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            // 0 is not a valid HTTP status, so callers can tell a local or network exception apart
            // from any server reply.
            return 0;
        }
    }
    /**
     * Uploads the file named by media.photoPath, with the fields affixID, scoreID, fieldName,
     * MemoryAddress (the local path itself) and filelastname. Paths that look remote, and files
     * that are missing, both give 200 without a request.
     */
    public static int postHttpDeclare(String httpurl, MediaEntity media) {

        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            // The test matches "http" anywhere in the path, so "/sdcard/http/a.jpg" is also
            // skipped. A null photoPath throws here and returns 0.
            if (media.photoPath.contains("http")) {
                return 200;
            }
            File file = new File(media.photoPath);

            if (!file.exists() ) {
                return 200;
            }
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            // The whole file is held in memory at once, so memory use grows with the file's size.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            outputStream.write(bytes);

            // Each field value is sent as its string form, in the order affixID, scoreID,
            // fieldName, MemoryAddress, filelastname; the last delimiter is followed by a CRLF.
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"affixID\"\r\n\r\n" +
                    media.affixID + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"scoreID\"\r\n\r\n" +
                    media.scoreID + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"fieldName\"\r\n\r\n" +
                    media.fieldName + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"MemoryAddress\"\r\n\r\n" +
                    media.photoPath + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"filelastname\"\r\n\r\n" +
                    media.filelastname + end +
                    twoHyphens + boundary + end;

            // Written after the file bytes, so the field parts always follow the file part in the
            // body.
            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            // The status is read after the output stream is closed; reading it is what completes
            // the request and its response.
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Follows the same steps as postHttp, but RecordID comes from media.RecordID and a UserId
     * field from media.UserId takes the place of the random Guid.
     */
    public static int postHttpMulti(String httpurl, String picPath, MediaEntity media) {

        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);

            // As in the other uploads, a missing file returns 200 and the fields below are never
            // sent.
            if (!file.exists() ) {
                return 200;
            }
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            outputStream.write(bytes);

            // Field order: filelastname, RecordID, phototime, UserId, TableName, X, Y; X and Y are
            // concatenated directly, so numeric fields appear in their default string form.
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"filelastname\"\r\n\r\n" +
                    media.filelastname + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"RecordID\"\r\n\r\n" +
                    media.RecordID + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"phototime\"\r\n\r\n" +
                    media.phototime + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"UserId\"\r\n\r\n" +
                    media.UserId + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"TableName\"\r\n\r\n" +
                    media.TableName + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"X\"\r\n\r\n" +
                    media.x + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"Y\"\r\n\r\n" +
                    media.y + end +
                    twoHyphens + boundary + end;

            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            // The status code is the only result; the response body is never read.
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Sends the file part followed by recordID as raw bytes: recordID is the rest of the body,
     * which the caller builds with its own part delimiters and the closing boundary.
     */
    public static int uploadNomal(String httpurl, String picPath, String recordID) {

        // The separator, dashes and boundary are declared here for the file part header only; the
        // bytes after the file come from recordID.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);

            // The 200 for a missing file comes before recordID is used, so a null recordID then
            // causes no error.
            if (!file.exists() ) {
                return 200;
            }
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            // Only this opening delimiter and the file part header are produced by this method.
            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            // After the file bytes, the request depends on recordID to supply everything else,
            // including the delimiter that closes the file part.
            outputStream.write(bytes);

            // recordID begins with the CRLF and boundary that end the file part.
            outputStream.write(recordID.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            // Unlike the other uploads, the reason phrase is not read before disconnecting.
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Posts the file with two fields: filelastname, always "png" whatever the file's real type,
     * and guid from the argument.
     */
    public static int postHttpField(String httpurl, String picPath, String guid) {

        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);

            if (!file.exists() ) {
                return 200;
            }
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            outputStream.write(bytes);

            // The body ends with "--" + boundary + "--", the closing delimiter that tells the
            // server no more parts follow; no CRLF is written after it.
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"filelastname\"\r\n\r\n" +
                    "png" + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"guid\"\r\n\r\n" +
                    guid +
                    end + twoHyphens + boundary + twoHyphens;

            // For example, a guid of "abc" gives a last part whose value is "abc", followed by
            // CRLF and the closing delimiter.
            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Sends a GET request whose query carries the phone, param, a fixed sign and code as skin. It
     * returns true only when the JSON reply has a Message field equal to "OK". Any encoding,
     * network or parse failure returns false.
     */
    public static boolean sendCode(String phone, String param, String code) {
        String host = "https://exempt.market.alicloudapi.com";
        String path = "/codeNotice";
        try {
            // Each value is URL-encoded as UTF-8, so a param of "a b&c" becomes "a+b%26c" and
            // cannot break the query's & separators.
            String params = "param="+URLEncoder.encode(param, "utf-8")+"&phone="+ URLEncoder.encode(phone, "utf-8")+"&sign="
                    +URLEncoder.encode("500361", "utf-8") + "&skin="+URLEncoder.encode(code, "utf-8");
            // A new client is created on every call, so no connection or cookie state is carried
            // between calls.
            cz.msebera.android.httpclient.client.HttpClient httpClient = HttpClients.createDefault();
            HttpGet get = new HttpGet(host + path + "?" + params);
            // The key sent in the Authorization header is read from stored preferences at call
            // time, so changing the stored value affects the next call.
            String appcode = SharedPreUtil.read( "appCode");
            get.addHeader("Authorization", "APPCODE " + appcode);
            HttpResponse response = httpClient.execute(get);
            // The HTTP status is read but ignored; success is decided only by the body.
            response.getStatusLine().getStatusCode();
            // The whole response body is read as UTF-8 text before parsing.
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject jsonObject = new JSONObject(result);
            // getString throws if Message is absent, and a body that is not JSON throws in the
            // line before; both reach the catch and return false.
            String msg = jsonObject.getString("Message");
            // The comparison is exact and case-sensitive, so "ok" returns false.
            if(msg.equals("OK")){
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Posts a head image to the address in Constants.HTTP_PHOTO_ADDRESS_HEAD with a single NetID
     * field. There is no existence check here, so a missing file makes the FileInputStream
     * constructor throw, and the method returns 0 rather than 200.
     */
    public static int postHttpHeadImg( String picPath, String netId) {
        String httpurl = Constants.HTTP_PHOTO_ADDRESS_HEAD;
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);
            // The file is opened before the URL is parsed, so a bad path fails before any
            // connection is attempted.
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            outputStream.write(bytes);

            // One text part, then the closing delimiter with its trailing "--", the same ending as
            // postHttpField.
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"NetID\"\r\n\r\n" +
                    netId +
                    end + twoHyphens + boundary + twoHyphens;

            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            // The returned code is the server's status for the upload, or 0 if anything above
            // threw.
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Uploads the file with the fields RecordID, filelastname, phototime, filepath and userID. The
     * first four come from media, while userID is read from stored preferences under "userId" when
     * the call is made.
     */
    public static int postHttpFarming(String httpurl, String picPath, MediaEntity media) {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        try {
            File file = new File(picPath);

            // As in the other uploads with a MediaEntity, a missing picPath file returns 200
            // before media is read.
            if (!file.exists() ) {
                return 200;
            }
            FileInputStream is = new FileInputStream(file);
            URL url = new URL(httpurl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
            httpURLConnection.connect();
            DataOutputStream outputStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            StringBuffer sb = new StringBuffer();
            String content_type = "application/octet-stream";

            sb.append(twoHyphens + boundary + end);
            sb.append(
                    "Content-Type: " + content_type + end + "Content-Disposition: form-data; "
                            + "filename=\"" + file.getName() + "\"" + "; name=\"file\""+end+end);

            byte[] bytes = new byte[is.available()];
            is.read(bytes);

            outputStream.writeBytes(sb.toString());
            outputStream.write(bytes);

            // Here RecordID is the first field, unlike postHttpMulti, where filelastname comes
            // first; the field names, such as lower-case userID, are sent exactly as written.
            String boundary_end = end
                    + twoHyphens + boundary + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Disposition: form-data; name=\"RecordID\"\r\n\r\n" +
                    media.RecordID + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"filelastname\"\r\n\r\n" +
                    media.filelastname + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"phototime\"\r\n\r\n" +
                    media.phototime + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"filepath\"\r\n\r\n" +
                    media.filepath + end + twoHyphens + boundary + end +
                    "Content-Disposition: form-data; name=\"userID\"\r\n\r\n" +
                    SharedPreUtil.read( "userId") + end +
                    twoHyphens + boundary + end;

            // The field values are UTF-8 encoded, and the body ends with a delimiter line followed
            // by CRLF.
            outputStream.write(boundary_end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            is.close();
            // The status comes back unchanged to the caller, as in the other upload methods.
            int retCode = httpURLConnection.getResponseCode();
            httpURLConnection.getResponseMessage();
            httpURLConnection.disconnect();
            return retCode;

        } catch (Exception e) {
            // The stack trace is printed, and the 0 result is the only failure signal passed to
            // the caller.
            e.printStackTrace();
            return 0;
        }
    }
}

/*
 * Loads a survey-table definition from XML and turns it into a list of field descriptors plus a
 * list of validation entries. A read call stores the table type and name. Then parse or parseJyi
 * gets a Document from parseOnline, which tries a download first and then the per-version cached
 * copy. If both fail, it uses the bundled asset at type/name. The first Item element supplies
 * SqTabName, each later Item becomes a FieldEntity, and checkItem elements become CheckEntity
 * objects. Instance fields carry the table names, saved values and result lists between these
 * steps.
 */
package com.android.nnb.xml;

import android.app.Activity;

import com.android.nnb.config.Constants;
import com.android.nnb.sqlite.SystemDataBaseUtil;
import com.android.nnb.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReadXMLOpt {
    /**
     * Type codes returned by getFieldType: string, integer, double and date-time.
     */
    public final static String fieldString = "0";
    public final static String fieldInt = "1";
    public final static String fieldDouble = "2";
    public final static String fieldDateTime = "3";


    /**
     * Table type and name from the last read call; together they form the relative path type/name
     * used for the download URL, the cache file and the bundled asset.
     */
    public String mStrTableType = "";
    public String mStrTableName = "";
    /**
     * Set from the tabName attribute of the first Item element during parsing.
     */
    public String SqTabName = "";
    /**
     * Saved values keyed by field name; when present, parsing copies them into matching fields.
     * read(String, String, String) does not reset it, so it keeps whatever an earlier map-taking
     * call stored.
     */
    Map<String, String> mapValue;
    /**
     * The same list instance is cleared and refilled on every read, so a list returned earlier
     * changes when another read runs on this instance.
     */
    public List<FieldEntity> listEntity = new ArrayList<FieldEntity>();

    /**
     * Filled by parseCheckList; the read methods clear only listEntity, not this list.
     */
    public List<CheckEntity> listCheck = new ArrayList<CheckEntity>();

    private Activity activity;

    public ReadXMLOpt(Activity activity) {
        this.activity = activity;
    }

    /**
     * 读取某个调查表的定义
     *
     * @param strTableType 调查表类型
     * @param strTableName 调查表名称
     * @param s            未使用
     * @return 字段列表
     */
    public List<FieldEntity> read(String strTableType, String strTableName, String s) {
        mStrTableType = strTableType;
        mStrTableName = strTableName;
        listEntity.clear();
        parse();
        return listEntity;
    }


    /**
     * Same as the first read, but also stores mapValue so that fields already collected get their
     * earlier values.
     */
    public List<FieldEntity> read(String strTableType, String strTableName, Map<String, String> mapValue) {
        this.mapValue = mapValue;
        mStrTableType = strTableType;
        mStrTableName = strTableName;
        listEntity.clear();
        parse();
        return listEntity;
    }

    /**
     * Like read with a map, but parses with parseJyi, which reads a different set of attributes.
     */
    public List<FieldEntity> readJyi(String strTableType, String strTableName, Map<String, String> mapValue) {
        this.mapValue = mapValue;
        mStrTableType = strTableType;
        mStrTableName = strTableName;
        listEntity.clear();
        parseJyi();
        return listEntity;
    }

    /**
     * 解析配置xml文件,如果有网络的话从网络获取并缓存到本地,否则读取本地缓存
     */
    private Document parseOnline() {
        Document document = null;
        String fileName = "";
        try {
            // The cache path includes the app's versionCode, so each installed version reads and
            // writes its own cached copy, e.g. files/12/type/name for version 12.
            int code = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            fileName = activity.getFilesDir() + "/" + code + "/" + this.mStrTableType + "/" + this.mStrTableName;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The whole URL is percent-encoded, then spaces and the separators ':' and '/' are
            // restored. URLEncoder turns a space into '+', which is changed to %20 here; a literal
            // '+' was already encoded as %2B and is left alone.
            String url = URLEncoder.encode(Constants.tabUrl + this.mStrTableType + "/" + this.mStrTableName, "utf-8");
            url = url.replaceAll("\\+", "%20");
            url = url.replaceAll("%3A", ":");
            url = url.replaceAll("%2F", "/");
            // Fetches and parses over the network; any failure, including no connection, lands in
            // the catch and leaves document null.
            document = builder.parse(url);
            if (document != null) {
                // Creates the version/type directory before writing, since the cache file goes one
                // level below it.
                File file = new File(activity.getFilesDir() + "/" + code + "/" + this.mStrTableType);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileUtil.writeXML(fileName, document);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the cached copy. If fileName was never set because an earlier step failed,
        // parsing the empty path fails too and null is returned.
        if (document == null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(new File(fileName));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return document;
    }

    /**
     * 解析配置xml文件
     */
    private void parse() {
        try {
            Document document = parseOnline();
            // Last resort: the asset bundled with the app at the same type/name path.
            if (document == null) {
                InputStream inputStream = activity.getApplicationContext().getResources()
                        .getAssets().open(this.mStrTableType + "/" + this.mStrTableName);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(inputStream);
            }
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName searches all descendants in document order. The first Item is a
            // header carrying the table name, so the loop below starts at index 1. With no Item at
            // all, item is null, the exception is caught, listEntity stays empty and check items
            // are not read.
            NodeList nodeList = rootElement.getElementsByTagName("Item");
            Element item = (Element) nodeList.item(0);
            String strTableName = item.getAttribute("tabName");
            SqTabName = strTableName;
            listEntity.clear();
            for (int i = 1; i < nodeList.getLength(); i++) {

                item = (Element) nodeList.item(i);
                FieldEntity fieldEntity = new FieldEntity();
                fieldEntity.name = getAttribute(item, "name");
                fieldEntity.type = getAttribute(item, "type");
                fieldEntity.setMatText = getAttribute(item, "setMatText");
                //true：可编辑；false：不可编辑
                String enable = getAttribute(item, "enable");
                // A missing attribute comes back as "", which leaves the FieldEntity default; any
                // present value other than "1" sets false. The other flag attributes follow the
                // same rule.
                if (!enable.equals("")) {
                    fieldEntity.editenable = enable.equals("1");
                }
                fieldEntity.arrayName = getAttribute(item, "array");   //下拉列表或者按钮名
                String visible = getAttribute(item, "visible");
                if (!visible.equals("")) {
                    fieldEntity.visible = visible.equals("1");
                }
                String zhanshi = getAttribute(item, "zhanShi");
                if (!zhanshi.equals("")) {
                    fieldEntity.zhanShi = zhanshi;
                }
                String group = getAttribute(item, "group");
                if (!group.equals("")) {
                    fieldEntity.group = group.equals("1"); //作物列表中组合
                }
                fieldEntity.compute = getAttribute(item, "compute");
                String length = getAttribute(item, "length");
                if (!length.equals("")) {
                    fieldEntity.length = length.equals("1"); //true 长度无限制输入
                }
                String setImge = getAttribute(item, "setImge");
                if (!setImge.equals("")) {
                    fieldEntity.setImge = setImge.equals("1"); //true可拍照
                }
                String PhotoSumMax = getAttribute(item, "setImge");
                if (!PhotoSumMax.equals("")) {
                    fieldEntity.PhotoSumMax = PhotoSumMax.equals("1");
                }
                fieldEntity.controlForValue = getAttribute(item, "controlForValue"); //控制其他网格位置的可编辑
                fieldEntity.visibleForValue = getAttribute(item, "visibleForValue"); //控制其他网格位置的可见
                // Runs after enable has been read, so it overrides it: a date field, or one with a
                // drop-down or button array, is filled by picking, never by typing.
                if ("DateTime".equals(fieldEntity.type) || !"".equals(fieldEntity.arrayName)) {
                    //不可编辑，只可选择
                    fieldEntity.editenable = false;
                }
                // The key here is the lowercase fieldname attribute, while parseJyi reads
                // fieldName. DOM attribute names are case-sensitive, so each table format must use
                // the matching spelling.
                fieldEntity.fieldName = getAttribute(item, "fieldname");
                if (mapValue != null) {
                    if (mapValue.containsKey(fieldEntity.fieldName)) {
                        //为已采集做设置
                        if (fieldEntity.type.equals("Boolean")) {
                            String strSelect = mapValue.get(fieldEntity.fieldName);
                            if (strSelect.equals("1")) {
                                fieldEntity.radioButtonValue = 1;
                            }
                        } else {
                            fieldEntity.textValue = mapValue.get(fieldEntity.fieldName);
                        }
                    }
                }
                fieldEntity.defaultValue = getAttribute(item, "default");
                fieldEntity.hint = getAttribute(item, "hint");
                fieldEntity.visibleForValue = getAttribute(item, "visibleForValue");
                listEntity.add(fieldEntity);
            }
            // Check items are read from the same root after all fields, so an exception earlier in
            // the loop skips them.
            parseCheckList(rootElement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析配置xml文件
     */
    private void parseJyi() {
        try {
            Document document = parseOnline();
            if (document == null) {
                InputStream inputStream = activity.getApplicationContext().getResources()
                        .getAssets().open(this.mStrTableType + "/" + this.mStrTableName);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(inputStream);
            }
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("Item");
            Element item = (Element) nodeList.item(0);
            String strTableName = item.getAttribute("tabName");
            SqTabName = strTableName;
            listEntity.clear();
            // Same header-skipping loop as parse, but it reads fieldName in camel case. It skips
            // setMatText, zhanShi, setImge and PhotoSumMax, which keep their FieldEntity defaults.
            for (int i = 1; i < nodeList.getLength(); i++) {
                item = (Element) nodeList.item(i);
                FieldEntity fieldEntity = new FieldEntity();
                fieldEntity.name = getAttribute(item, "name");
                fieldEntity.type = getAttribute(item, "type");
                fieldEntity.fieldName = getAttribute(item, "fieldName");
                fieldEntity.hint = getAttribute(item, "hint");

                //true：可编辑；false：不可编辑
                String enable = getAttribute(item, "enable");
                if (!enable.equals("")) {
                    fieldEntity.editenable = enable.equals("1");
                }
                //可见
                String visible = getAttribute(item, "visible");
                if (!visible.equals("")) {
                    fieldEntity.visible = visible.equals("1");
                }
                //作物列表中组合
                String group = getAttribute(item, "group");
                if (!group.equals("")) {
                    fieldEntity.group = group.equals("1");
                }
                //true 长度无限制输入
                String length = getAttribute(item, "length");
                if (!length.equals("")) {
                    fieldEntity.length = length.equals("1");
                }
                //下拉列表或者按钮名
                fieldEntity.arrayName = getAttribute(item, "array");
                fieldEntity.compute = getAttribute(item, "compute");
                //默认值
                fieldEntity.defaultValue = getAttribute(item, "default");
                //控制其他网格位置的可见
                fieldEntity.visibleForValue = getAttribute(item, "visibleForValue");
                //控制其他网格位置的可编辑
                fieldEntity.controlForValue = getAttribute(item, "controlForValue");
                if ("DateTime".equals(fieldEntity.type) || !"".equals(fieldEntity.arrayName)) {
                    //不可编辑，只可选择
                    fieldEntity.editenable = false;
                }
                if (mapValue != null) {
                    if (mapValue.containsKey(fieldEntity.fieldName)) {
                        //为已采集做设置
                        if (fieldEntity.type.equals("Boolean")) {
                            String strSelect = mapValue.get(fieldEntity.fieldName);
                            if (strSelect.equals("1")) {
                                fieldEntity.radioButtonValue = 1;
                            }
                        } else {
                            fieldEntity.textValue = mapValue.get(fieldEntity.fieldName);
                        }
                    }
                }
                listEntity.add(fieldEntity);
            }
            parseCheckList(rootElement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取校验列表
     * @param rootElement
     */
    private void parseCheckList(Element rootElement){
        try {
            NodeList nodeList = rootElement.getElementsByTagName("checkItem");
            for(int i = 0; i < nodeList.getLength(); i++){
                Element item = (Element) nodeList.item(i);
                String name = getAttribute(item,"name");
                String message = getAttribute(item, "message");
                // An entry lacking either name or message is skipped; duplicates are all added.
                if (!name.equals("") && !message.equals("")){
                    CheckEntity checkEntity = new CheckEntity(name,message);
                    listCheck.add(checkEntity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the attribute is absent, as DOM does, or when the call throws, including on
     * a null element. Callers can therefore test with equals("") without null checks.
     */
    private String getAttribute(Element rootElement, String attributeName) {
        String rslt = "";
        try {
            rslt = rootElement.getAttribute(attributeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rslt;
    }


    /**
     * 根据ID获取Name值
     *
     * @param strid
     * @param type
     * @return
     */
    public String getNameById(String strid, String type) {
        // Looks up the display name through SystemDataBaseUtil and closes it after the query. An
        // empty id returns "" without querying, and a null id throws on equals.
        SystemDataBaseUtil systemDataBaseUtil = new SystemDataBaseUtil();
        if (strid.equals("")) {
            return "";
        }
        String strName = systemDataBaseUtil.getNameById(strid, type);
        systemDataBaseUtil.close();
        return strName;
    }

    /**
     * 获取字段类型
     *
     * @param fieldEntity
     * @return
     */
    public String getFieldType(FieldEntity fieldEntity) {
        // Maps the XML type name to a code: "signDouble" gives "2", and "Boolean" gives "1"
        // because it is stored as 0/1. Any unlisted name gives "0", and a null type throws
        // NullPointerException in the switch.
        String strType = ReadXMLOpt.fieldString;
        switch (fieldEntity.type) {
            case "DateTime":
                strType = ReadXMLOpt.fieldDateTime;
                break;
            case "Int32":
            case "Boolean":
            case "signInt32":
                strType = ReadXMLOpt.fieldInt;
                break;
            case "Double":
            case "signDouble":
                strType = ReadXMLOpt.fieldDouble;
                break;
            default:
                //其他全部按字符串算
                strType = ReadXMLOpt.fieldString;
                break;
        }
        return strType;
    }


    /**
     * 根据数组名获取数组，始终返回null
     */
    public String[] getArray(String arrayname) {
        // A null name throws NullPointerException in the switch.
        switch (arrayname) {

        }
        return null;
    }
}

/*
 * Sends the app's HTTP requests through one shared asynchronous client, routing each call to a
 * fixed server base chosen by the method family (general, ntb, query, cebao). Every request method
 * first turns a relative path into an absolute URL with one of the private init*Url helpers, then
 * posts or gets through the static client. The upload helpers wrap photo paths into a File array,
 * add record and user fields, and turn the library's success or failure callbacks into a single
 * JSONObject passed to ResultFileBack. Methods that do not create the client on demand need
 * initClient, or an earlier lazily-initialising post, to have run first.
 */
package com.android.nnb.util;

import android.content.Context;

import com.android.nnb.base.App;
import com.android.nnb.entity.Media;
import com.android.nnb.interfaces.ResultFileBack;
import com.android.nnb.photo.MediaEntity;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.BinaryHttpResponseHandler;
import com.vorlonsoft.android.http.FileAsyncHttpResponseHandler;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the one static client, so all callers share its timeouts and connection
 * settings.
 */
public class AsyncHttpClientUtil {
	/**
	 * 100 * 1000 gives 100,000 ms, so both connect and response waits are 100 seconds.
	 */
	private static final int CONNECT_TIME = 100 * 1000;
	private static final int RESPONSE_TIME = 100 * 1000;
	/**
	 * Set only by initClient; null until that runs, either called directly or from a post method
	 * that finds it null.
	 */
	private static AsyncHttpClient mClientGeneral ;
	/**
	 * Replaces any earlier client, so calling it again discards the previous instance's settings
	 * and applies the two timeouts to the new one.
	 */
	public static void initClient(AsyncHttpClient ahc)
	{
		mClientGeneral = ahc;
		mClientGeneral.setConnectTimeout(CONNECT_TIME);
		mClientGeneral.setResponseTimeout(RESPONSE_TIME);
	}
	
	/**
	 * Has no null check on the client, so initClient or a post must have run before; uses the
	 * application context from App.
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initUrl(url);
		mClientGeneral.get(App.context(), absoluteUrl, params, rsHandler);
	}

	/**
	 * Like the other get, but the caller supplies the Context, which the library ties to the
	 * request so it can be cancelled by context.
	 */
	public static void get(Context mContext, String url, AsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initUrl(url);
		mClientGeneral.get(mContext, absoluteUrl, rsHandler);
	}

	/**
	 * Creates the client with default settings on first use, so form posts work even if initClient
	 * was never called.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initUrl(url);
		if (mClientGeneral == null) {
			initClient(new AsyncHttpClient());
		}
		mClientGeneral.post(App.context(), absoluteUrl, params, rsHandler);
	}

	/**
	 * Same form post as post, but the URL comes from initUrlntb, which targets the ntb base
	 * instead of the general one.
	 */
	public static void postNtb(String url, RequestParams params, AsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initUrlntb(url);
		if (mClientGeneral == null) {
			initClient(new AsyncHttpClient());
		}
		mClientGeneral.post(App.context(), absoluteUrl, params, rsHandler);
	}

	/**
	 * Form post to the query base from initChaXuUrl, with the same lazy client creation as post.
	 */
	public static void postChaxun(String url, RequestParams params, AsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initChaXuUrl(url);
		if (mClientGeneral == null) {
			initClient(new AsyncHttpClient());
		}
		mClientGeneral.post(App.context(), absoluteUrl, params, rsHandler);
	}

	/**
	 * 接口输出参数非表单方式
	 */
	public static void post(String url, ByteArrayEntity entity, AsyncHttpResponseHandler rsHandler) {
		// Sends the raw bytes as the body with content type application/json; unlike the form post
		// it does not create a missing client.
		String absoluteUrl = initUrl(url);
		mClientGeneral.post(App.context(), absoluteUrl, entity, "application/json", rsHandler);
	}

	/**
	 * Only this overload also handles the String failure callback, so a non-JSON error body still
	 * reaches rsBack.
	 */
	public static void uploadFile(List<MediaEntity> mediaList, String recordId, String userId, ResultFileBack rsBack) {
		List<File> fileList = new ArrayList<File>();
		for (MediaEntity media : mediaList) {
			// Each MediaEntity contributes one File built from its photoPath; the file is not
			// checked for existence here.
			fileList.add(new File(media.photoPath));
		}
		RequestParams params = new RequestParams();
		try {
			// Any exception while adding params is only printed, and the request is still sent
			// with whatever params were added before it.
			params.put("file", arrayCon(fileList));
			params.put("recordId", recordId);
			params.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The response comes back through the handler on the library's callback thread, not as a
		// return value.
		post("/mainController/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				// Failures are reported as a new object with Code "-1" and the server's JSON under
				// error, so rsBack sees one JSONObject shape for both outcomes.
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", responseString);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Single-media version of the list upload; it has no String failure override, so only JSON
	 * failures are mapped for rsBack.
	 */
	public static void uploadFile(MediaEntity media, String recordId, String userId, ResultFileBack rsBack) {
		List<File> fileList = new ArrayList<File>();
			fileList.add(new File(media.photoPath));
		RequestParams params = new RequestParams();
		try {
			params.put("file", arrayCon(fileList));
			params.put("recordId", recordId);
			params.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post("/mainController/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same upload as the MediaEntity version but takes the photo path directly.
	 */
	public static void uploadFile(String photoPath, String recordId, String userId, ResultFileBack rsBack) {
		List<File> fileList = new ArrayList<File>();
			fileList.add(new File(photoPath));
		RequestParams params = new RequestParams();
		try {
			params.put("file", arrayCon(fileList));
			params.put("recordId", recordId);
			params.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post("/mainController/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the list in order into an array of the same size; an empty list gives an empty array.
	 */
	public static File[] arrayCon(List<File> list) {
		File[] fileArray = new File[list.size()];
		for (int i = 0; i < list.size(); i++) {
			fileArray[i] = list.get(i);
		}
		return fileArray;
	}

	/**
	 * 上传文件
	 */
	public static void postFile(String url, FileEntity entity, AsyncHttpResponseHandler rsHandler) {
		// Streams the FileEntity as application/octet-stream and needs the client to exist
		// already.
		String absoluteUrl = initUrl(url);
		mClientGeneral.post(App.context(), absoluteUrl, entity, "application/octet-stream", rsHandler);
	}

	/**
	 * 下载byte
	 */
	public static void downloadByte(String url, BinaryHttpResponseHandler rsHandler) {
		// The BinaryHttpResponseHandler receives the body as bytes; URL built like the general
		// calls.
		String absoluteUrl = initUrl(url);
		mClientGeneral.get(App.context(), absoluteUrl, rsHandler);
	}

	/**
	 * The FileAsyncHttpResponseHandler writes the body to a file; the client must already exist.
	 */
	public static void downloadFile(String url, FileAsyncHttpResponseHandler rsHandler) {
		String absoluteUrl = initUrl(url);
		mClientGeneral.get(App.context(), absoluteUrl, rsHandler);
	}

	/**
	 * 测报请求
	 */
	public static void postCb(String url, RequestParams params, AsyncHttpResponseHandler rsHandler) {
		// Cebao form post: URL from initCebaoUrl, client created on demand.
		String absoluteUrl = initCebaoUrl(url);
		if (mClientGeneral == null) {
			initClient(new AsyncHttpClient());
		}
		mClientGeneral.post(App.context(), absoluteUrl, params, rsHandler);
	}

	/**
	 * 接口输出参数非表单方式
	 */
	public static void postCb(String url, ByteArrayEntity entity, AsyncHttpResponseHandler rsHandler) {
		// JSON-body variant of postCb; does not create a missing client.
		String absoluteUrl = initCebaoUrl(url);
		mClientGeneral.post(App.context(), absoluteUrl, entity, "application/json", rsHandler);
	}

	/**
	 * Joins names with commas by appending "name," each time and cutting the last char, e.g. [a,
	 * b] gives "a,b,", then "a,b"; an empty list makes substring(0, -1) throw.
	 */
	public static String returnTableName(List<String> list) {
		String names = "";
		for (String name : list) {
			names += name + ",";
		}
		// Removes the trailing comma left by the loop.
		names = names.substring(0, names.length() - 1);
		return names;
	}

	/**
	 * Same comma join as returnTableName but over each Media's RecordID, and it likewise throws on
	 * an empty list.
	 */
	public static String returnRecord(List<Media> lists) {
		String records = "";
		for (Media media : lists) {
			records += media.RecordID + ",";
		}
		records = records.substring(0, records.length() - 1);
		return records;
	}

	/**
	 * 上传文件
	 */
	public static void uploadFileCbAll(List<List<Media>> mediaList, List<String> tableNames, ResultFileBack rsBack) {
		// Builds three parallel lists so each file lines up with its table name and record id by
		// position.
		List<File> fileList = new ArrayList<File>();
		String tables = "";
		String records = "";
		for (int i = 0; i < mediaList.size(); i++) {
			List<Media> childlist = mediaList.get(i);
			for (Media media : childlist) {
				fileList.add(new File(media.photoPath));
				// The table name is repeated once per media in its group, e.g. groups [[m1, m2],
				// [m3]] with names [T1, T2] give "T1,T1,T2,", matching records "r1,r2,r3,".
				tables += tableNames.get(i) + ",";
				records += media.RecordID + ",";
			}
		}
		RequestParams params = new RequestParams();
		try {
			params.put("file", arrayCon(fileList));
			// If no media was given, records is empty and this substring throws; the catch prints
			// it and the post still goes with only the file param.
			params.put("recordId", records.substring(0, records.length() - 1));
			// netId comes from the stored userId rather than from a parameter.
			params.put("netId", SharedPreUtil.read("userId"));
			if (tableNames != null) {
				params.put("tableName", tables.substring(0, tables.length() - 1));
				params.put("type", "ceBao");
				// Coordinates are taken only from the first media of the first group and sent for
				// the whole batch.
				params.put("x", mediaList.get(0).get(0).x);
				params.put("y", mediaList.get(0).get(0).y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posts to the cebao base; only JSON failures are mapped to the Code "-1" object.
		postCb("/common/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传文件
	 */
	public static void uploadFileCb(Media media, String recordId, String netId, String tableName, ResultFileBack rsBack) {
		List<File> fileList = new ArrayList<File>();
		fileList.add(new File(media.photoPath));
		RequestParams params = new RequestParams();
		try {
			params.put("file", arrayCon(fileList));
			params.put("recordId", recordId);
			params.put("netId", netId);
			// tableName must be non-null, since equals is called on it; an empty name skips the
			// cebao-specific fields and sends only file, recordId and netId.
			if (!tableName.equals("")) {
				params.put("tableName", tableName);
				params.put("type", "ceBao");
				params.put("x", media.x);
				params.put("y", media.y);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		postCb("/common/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传文件
	 */
	public static void uploadFileCb(String photoPath, String recordId, String netId, String tableName, String x, String y, ResultFileBack rsBack) {
		List<File> fileList = new ArrayList<File>();
			fileList.add(new File(photoPath));
		RequestParams params = new RequestParams();
		try {
			params.put("file", arrayCon(fileList));
			params.put("recordId", recordId);
			params.put("netId", netId);
			// Same rule as the Media version, but x and y come in as strings from the caller.
			if (!tableName.equals("")) {
				params.put("tableName", tableName);
				params.put("type", "ceBao");
				params.put("x", x);
				params.put("y", y);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		postCb("/common/uploadFiles", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (rsBack != null) {
					rsBack.onResultBack(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				super.onFailure(statusCode, headers, error, response);
				JSONObject object = new JSONObject();
				try {
					object.put("Code", "-1");
					object.put("error", response);
					if (rsBack != null) {
						rsBack.onResultBack(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 生成url
	 */
	private static String initUrl(String path) {
		// Reads the stored ip2 and port2 and builds baseUrl from them, but the returned URL does
		// not use baseUrl.
		String ip2 = SharedPreUtil.read("ip2");
		String port2 = SharedPreUtil.read("port2");
		String baseUrl = "";
		if (!ip2.equals("") && !port2.equals("")) {
			baseUrl = "http://" + ip2 + ":" + port2 + "/ntb/";
		}
		// The result is always the fixed general host and port with the nnb prefix, followed by
		// path exactly as given.
		return "http://" + "203.0.113.10:9111/nnb" + path;
	}
	/**
	 * 生成url
	 */
	private static String initUrlntb(String path) {
		String ip2 = SharedPreUtil.read("ip2");
		String port2 = SharedPreUtil.read("port2");
		String baseUrl = "";
		if (!ip2.equals("") && !port2.equals("")) {
			baseUrl = "http://" + ip2 + ":" + port2 + "/ntb/";
		}
		// Concatenates path after the fixed ntb base, which ends with a slash.
		return "http://" + "203.0.113.20:9000/ntb/" + path;
	}

	/**
	 * 生成url
	 */
	private static String initCebaoUrl(String path) {
		// Reads the ip3 and port3 settings; as in initUrl, the built baseUrl is not part of the
		// result.
		String ip2 = SharedPreUtil.read("ip3");
		String port2 = SharedPreUtil.read("port3");
		String baseUrl = "";
		if (!ip2.equals("") && !port2.equals("")) {
			baseUrl = "http://" + ip2 + ":" + port2 + "/ntbcb/";
		}
		// Returns the same fixed base as initUrl, so cebao calls reach the general server.
		return "http://" + "203.0.113.10:9111/nnb" + path;
	}
	/**
	 * 生成url
	 */
	private static String initChaXuUrl(String path) {
		String ip2 = SharedPreUtil.read("ip3");
		String port2 = SharedPreUtil.read("port3");
		String baseUrl = "";
		if (!ip2.equals("") && !port2.equals("")) {
			baseUrl = "http://" + ip2 + ":" + port2 + "/ntbcb/";
		}
		// Returns the same fixed base as initUrlntb, so query calls reach the ntb server.
		return "http://" + "203.0.113.20:9000/ntb/" + path;
	}
}

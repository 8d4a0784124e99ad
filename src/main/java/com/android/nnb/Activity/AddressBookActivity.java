/*
 * Shows the contacts handed in by the starting intent and marks the ones the server recognises as
 * registered users. onCreate copies the extra into list, gives that same list to the adapter, and
 * then calls uploadAddressBook. When the web service answers, the callback writes UserId,
 * nUserType and both titles into the matching entries of the shared list and passes the list back
 * to the adapter. Entries are matched only by Phone and are changed in place.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.nnb.R;
import com.android.nnb.adapter.AddressBookAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.BookEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通讯录: the phone's contacts passed in "mListbookEntity". They are uploaded (UploadAddressBook);
 * the server answers which of them are registered users (UserId, nUserType, titles), and those
 * are listed first.
 */
public class AddressBookActivity extends BaseActivity {

    ListView listView;
    private AddressBookAdapter adapter;
    /**
     * Owned by this activity and shared with the adapter. Server results are written into these
     * same BookEntity objects, so no new list is built.
     */
    private List<BookEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initTileView("通讯录");
        // Unchecked cast: the extra must be a serializable List of BookEntity. A missing extra
        // leaves the list empty, and the upload is then skipped.
        List<BookEntity> books = (List<BookEntity>) getIntent().getSerializableExtra("mListbookEntity");
        if (books != null) {
            list.addAll(books);
        }
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new AddressBookAdapter(this, list);
        listView.setAdapter(adapter);
        uploadAddressBook();
    }

    private void uploadAddressBook() {
        // An empty list has nothing to match, so no request is sent and no loading dialog appears.
        if (list.size() == 0) {
            return;
        }
        showDialog("加载中...");
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        // The whole contact list goes up as one JSON array in strJson, next to the user id read
        // from shared preferences.
        params.add(new WebParam("strJson", new Gson().toJson(list)));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.UploadAddressBook,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        try {
                            // The reply must be a JSON array of user objects. Any other text
                            // throws JSONException, which is only logged, and the contacts are
                            // then shown unchanged.
                            JSONArray jsonArray = new JSONArray(result);
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BookEntity user = gson.fromJson(jsonArray.getJSONObject(i).toString(), BookEntity.class);
                                // Every returned user is compared with every contact by exact
                                // Phone equality. Two contacts with the same number therefore both
                                // receive that user's id, type and titles.
                                for (BookEntity book : list) {
                                    if (book.Phone.equals(user.Phone)) {
                                        book.UserId = user.UserId;
                                        book.nUserType = user.nUserType;
                                        book.technical_title = user.technical_title;
                                        book.the_title = user.the_title;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse failure as well, so the list is always redrawn with
                        // whatever was matched before the error.
                        adapter.setList(list);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        // On failure the contacts stay listed without any user data.
                        makeToastFailure("加载失败");
                    }
                });
    }
}

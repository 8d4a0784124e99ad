/*
 * Builds the app's pick-from-list and free-text input dialogs on top of an Activity. Each one
 * inflates a layout into an AlertDialog and either writes the choice into an EditText or hands it
 * to a ResultBack or ResultBackTask callback. The dialogs share the single myDialog field: most
 * show methods return early while it is showing, and listeners dismiss whatever that field holds
 * when they are clicked. Searchable lists keep their currently shown array in the showList field,
 * so the text watcher and the click listener index the same items. Multi-select dialogs collect
 * picks in the static selectMoreList, and entries containing "@" or equal to "其他" pass control to
 * showInputDialog for typed input.
 */
package com.android.nnb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.SelectDialogAdapter;
import com.android.nnb.adapter.SelectMoreDialogAdapter;
import com.android.nnb.adapter.SelectNoDialogAdapter;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.ResultBackTask;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.sqlite.SystemDataBaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every dialog is inflated and built against the Activity passed to the constructor, and the
 * instance fields carry state from a show call to the listeners it installs.
 */
public class AlertDialogUtil {

    private Activity activity;
    /**
     * Working copy of the numbered entries for showNoDialog. Each call replaces it, the add
     * callback grows it and item clicks read from it, so it must stay in step with the adapter
     * that displays it.
     */
    ArrayList<String> list = new ArrayList<>();

    public AlertDialogUtil(Activity activity) {
        this.activity = activity;
    }

    private AlertDialog alertDialog;

    public void showDialogCanBack(final EditText editText, String title, final String[] showList,
                                  final ResultBack resultBack) {
        // A request made while this instance's dialog is still up is ignored, and a null list
        // shows nothing at all.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        // Index of the entry equal to the field's current text, or -1 when nothing matches. For
        // example, text "B" with [A, B, C] gives 1, which goes to the adapter and to setSelection.
        int selectPosition = -1;
        for (int i = 0; i < showList.length; i++) {
            if (editText.getText().toString().equals(showList[i])) {
                selectPosition = i;
                break;
            }
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        // The guard above and the dismiss in the click listener both read this field, so it must
        // hold the dialog just built.
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, selectPosition));
        listView.setSelection(selectPosition);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means that a callback opening another dialog from this instance
                // is not stopped by the isShowing guard.
                myDialog.dismiss();
                // The callback fires only when the pick differs from the current text, so picking
                // the entry already in the field just closes the dialog. The field itself is not
                // written here; any display of the new value is left to the callback.
                if (!editText.getText().toString().equals(showList[position])) {
                    resultBack.onResultBack(showList[position]);
                }
            }
        });
    }

    /**
     * Same flow as showDialogCanBack, but the current value is read from a plain TextView.
     */
    public void showDialogCanBackTextView(final TextView ViewText, String title, final String[] showList,
                                          final ResultBack resultBack) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        int selectPosition = -1;
        for (int i = 0; i < showList.length; i++) {
            if (ViewText.getText().toString().equals(showList[i])) {
                selectPosition = i;
                break;
            }
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, selectPosition));
        listView.setSelection(selectPosition);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                if (!ViewText.getText().toString().equals(showList[position])) {
                    resultBack.onResultBack(showList[position]);
                }
            }
        });
    }

    /**
     * Same as the TextView variant, except the callback also receives the chosen index in
     * showList; picking the third entry, for example, reports position 2.
     */
    public void showDialogCanBackTextViewTask(final TextView ViewText, String title, final String[] showList,
                                              final ResultBackTask resultBack) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        int selectPosition = -1;
        for (int i = 0; i < showList.length; i++) {
            if (ViewText.getText().toString().equals(showList[i])) {
                selectPosition = i;
                break;
            }
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, selectPosition));
        listView.setSelection(selectPosition);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                if (!ViewText.getText().toString().equals(showList[position])) {
                    resultBack.onResultBackTask(showList[position], position);
                }
            }
        });
    }

    /**
     * The one dialog this instance currently tracks. Each show method overwrites it, and listeners
     * read it at click time, so a dismiss acts on whichever dialog the field holds at that moment.
     */
    private Dialog myDialog;

    /**
     * Single-choice picker that writes the picked text straight into editText. An entry containing
     * "@" instead opens showInputDialog, where a typed value replaces the field's text.
     */
    public void showDialog(final EditText editText, String title, final String[] showList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        int selectPosition = -1;
        for (int i = 0; i < showList.length; i++) {
            if (editText.getText().toString().equals(showList[i])) {
                selectPosition = i;
                break;
            }
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, selectPosition));
        // The list scrolls only when the current text matched an entry; otherwise it opens at the
        // top.
        if (selectPosition != -1) {
            listView.setSelection(selectPosition);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                // Trace with [Yes, No, Other@]: tapping Yes sets the field to "Yes", while tapping
                // Other@ leaves the field alone and opens the input dialog, whose non-empty text
                // then overwrites it.
                if (!showList[position].contains("@")) {
                    editText.setText(showList[position]);
                } else {
                    showInputDialog(editText, false);
                }
            }
        });
    }

    /**
     * Behaves the same as showDialog, including the hand-off to free input for entries containing
     * "@".
     */
    public void showShiChangDialog(final EditText editText, String title, final String[] showList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        int selectPosition = -1;
        for (int i = 0; i < showList.length; i++) {
            if (editText.getText().toString().equals(showList[i])) {
                selectPosition = i;
                break;
            }
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, selectPosition));
        if (selectPosition != -1) {
            listView.setSelection(selectPosition);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                if (!showList[position].contains("@")) {
                    editText.setText(showList[position]);
                } else {
                    showInputDialog(editText, false);

                }
            }
        });
    }

    /**
     * Array shown by a searchable dialog. Text watchers replace it with filtered results and item
     * clicks index into it, so a tapped position matches the row the user saw.
     */
    String[] showList;
    /**
     * Adapter for showNoDialog, kept as a field so that its own add callback can refresh it after
     * appending a row.
     */
    SelectNoDialogAdapter adapter;
    /**
     * Because this list is static, every instance shares it. Multi-select dialogs clear it when
     * they open and toggle entries by value, appending at the end, so the confirmed text lists
     * picks in the order they were tapped.
     */
    public static List<String> selectMoreList = new ArrayList<>();
    /**
     * Replaced whenever a search rebuilds the list; item clicks refresh whichever adapter is
     * current at that moment.
     */
    SelectMoreDialogAdapter selectMoreDialogAdapter;

    /**
     * Multi-select that starts with nothing picked and, on confirm, writes a numbered list into
     * editText; cancel closes without touching the field.
     */
    public void SelectMoreForLaw(final EditText editText, final String[] showList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showList == null) {
            return;
        }
        // Clearing the shared static list discards picks left over from any earlier multi-select
        // dialog.
        selectMoreList.clear();
        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_all_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        v.findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Builds one line per pick. For example, picks [A, B] give "1、A；", a line break,
                // then "2、B；"; with no picks the field is set to an empty string.
                String value = "";
                for (int i = 0; i < selectMoreList.size(); i++) {
                    String s = selectMoreList.get(i);
                    if (i != 0) {
                        value += "\n";
                    }
                    int j = i + 1;
                    value += j + "、" + s + "；";
                }
                // The replace turns any literal backslash-n pair in the item text into a real line
                // break; the separators added above are already real breaks.
                editText.setText(value.replace("\\n", "\n"));
            }
        });
        ListView listView = v.findViewById(R.id.list_view);

        // The adapter is built with the field's current text while selectMoreList starts empty,
        // and it is refreshed with notifyDataSetChanged after each toggle.
        selectMoreDialogAdapter = new SelectMoreDialogAdapter(activity, showList, editText.getText().toString());
        listView.setAdapter(selectMoreDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selectName = showList[position];

                // A tap toggles an entry by value: a second tap removes it, and adding it again
                // puts it at the end, which changes its number in the confirmed text.
                if (selectMoreList.contains(selectName)) {
                    selectMoreList.remove(selectName);
                } else {
                    selectMoreList.add(selectName);
                }
                selectMoreDialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Free-text prompt that passes the trimmed input, which may be empty, to the callback on
     * confirm. Unlike the pickers it has no isShowing guard, and it replaces myDialog even when
     * another dialog is up.
     */
    public void showNameDialogCanBack(String title, final ResultBack resultBack) {
        View v = LayoutInflater.from(activity).inflate(R.layout.view_input_dialog, null);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        final EditText inputEditText = v.findViewById(R.id.et_input);
        // Ten characters; pasted text longer than that is cut short by the filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        inputEditText.setFilters(filters);// 设置最大长度

        ((Button) v.findViewById(R.id.btn_negative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        ((Button) v.findViewById(R.id.btn_positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                String inputStr = inputEditText.getText().toString().trim();
                resultBack.onResultBack(inputStr);
            }
        });
    }

    /**
     * Prompts for text to put into editText. With isYuFen true the input is appended after the
     * field's existing trimmed text with a comma; otherwise it replaces that text.
     */
    public void showInputDialog(final EditText editText, boolean isYuFen) {
        View v = LayoutInflater.from(activity).inflate(R.layout.view_input_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        final EditText inputEditText = v.findViewById(R.id.et_input);
        ((Button) v.findViewById(R.id.btn_negative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        ((Button) v.findViewById(R.id.btn_positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                String inputStr = inputEditText.getText().toString().trim();
                // Blank or whitespace-only input leaves the field untouched, so confirming an
                // empty box has the same effect as cancelling.
                if (!inputStr.equals("")) {
                    // For example, field "a,b" with input "c" gives "a,b,c"; when the field is
                    // empty the input is written alone, with no leading comma.
                    if (isYuFen && !editText.getText().toString().trim().equals("")) {
                        inputStr = editText.getText().toString().trim() + "," + inputStr;
                    }
                    editText.setText(inputStr);
                }
            }
        });
    }


    /** The items that contain the key, in their order. */
    private static String[] itemsContaining(String[] items, String key) {
        // The match is a case-sensitive substring test. For example, [apple, grape, pear] with key
        // "ap" gives [apple, grape], and no matches yield an empty array.
        List<String> mylist = new ArrayList<>();
        for (String s : items) {
            if (s.contains(key)) {
                mylist.add(s);
            }
        }
        return mylist.toArray(new String[mylist.size()]);
    }

    /**
     * Single-choice picker with a search box. Keys are matched against the items locally or, when
     * KeyDictionary is non-empty, through a dictionary lookup in DataBaseUtil, and the pick is
     * written into editText.
     */
    public void showDialogBySearch(final EditText editText, String title, final String KeyDictionary, final String[] showItemList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        // Kept in the field because the watcher swaps it for filtered results and the click
        // listener must index the same array.
        this.showList = showItemList;

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        final ListView listView = v.findViewById(R.id.list_view);

        // The adapter receives the field's current text along with the full list.
        listView.setAdapter(new SelectDialogAdapter(activity, showList, editText.getText().toString()));
        // The search row appears only for lists longer than 15 entries; shorter lists open without
        // it.
        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final LinearLayout viewNothing = v.findViewById(R.id.ll_nothing);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                // Clearing the key restores the full list. Otherwise the trimmed key goes to the
                // local filter or to the database search, depending on KeyDictionary.
                if (keyString.equals(""))
                    showList = showItemList;
                else {
                    if (KeyDictionary.equals("")) {
                        showList = itemsContaining(showItemList, keyString);
                    } else {
                        DataBaseUtil dataBaseUtil = new DataBaseUtil();
                        showList = dataBaseUtil.searchDictionarys(KeyDictionary, keyString);
                    }
                }
                // An empty result shows the ll_nothing view. A fresh adapter is set on every
                // keystroke rather than the old one being updated.
                if (showList.length > 0) {
                    viewNothing.setVisibility(View.GONE);
                } else {
                    viewNothing.setVisibility(View.VISIBLE);
                }

                SelectDialogAdapter adapter = new SelectDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(adapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                // Indexes showList, which holds the filtered results, so the position matches the
                // row the user tapped.
                String itemName = showList[position];
                editText.setText(showList[position]);
                // Choosing "其他" first writes that text and then opens showInputDialog. Non-empty
                // input overwrites it, while an empty confirm leaves "其他" in the field.
                if (itemName.equals("其他")) {
                    showInputDialog(editText, false);
                }
            }
        });
    }

    /**
     * Multi-select whose result is a comma-separated string in editText, pre-checked from that
     * same string. Entries containing "@" pass control to typed input, which is appended to the
     * field.
     */
    public void SelectMoreDialog(final EditText editText, final String[] showItemList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        selectMoreList.clear();

        // Only tokens that are real entries survive. For example, field "a,,b,x" with items [a, b,
        // c] pre-selects [a, b], and the empty token and x are dropped.
        List<String> checkList = Arrays.asList(showItemList);
        String[] checkListTemp = editText.getText().toString().split(",");
        if (checkListTemp != null && checkListTemp.length > 0) {
            for (String s : checkListTemp) {
                if (!s.equals("") && checkList.contains(s)) {
                    selectMoreList.add(s);
                }
            }
        }

        // The full list goes into the shared field so item clicks can index it before any search
        // narrows it.
        showList = showItemList;
        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_all_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        v.findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                String value = "";
                // Joins picks with commas and no trailing comma, so [a, b] gives "a,b"; with no
                // picks the field is cleared.
                if (selectMoreList.size() > 0) {
                    value = selectMoreList.get(0);
                    for (int i = 1; i < selectMoreList.size(); i++) {
                        String s = selectMoreList.get(i);
                        value += "," + s;
                    }
                }

                editText.setText(value);
            }
        });
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("请选择");
        final ListView listView = v.findViewById(R.id.list_view);

        selectMoreDialogAdapter = new SelectMoreDialogAdapter(activity, showList, editText.getText().toString());
        listView.setAdapter(selectMoreDialogAdapter);

        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                // Filtering here is local substring matching only. Each keystroke builds a fresh
                // adapter and stores it in the field, so later item clicks refresh the new one.
                if (keyString.equals(""))
                    showList = showItemList;
                else
                    showList = itemsContaining(showItemList, keyString);
                selectMoreDialogAdapter = new SelectMoreDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(selectMoreDialogAdapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectName = showList[position];
                // An "@" entry closes the dialog without writing the picks made so far, then opens
                // showInputDialog in append mode, so the typed value goes after the field's
                // existing comma list.
                if (!selectName.contains("@")) {
                    if (selectMoreList.contains(selectName)) {
                        selectMoreList.remove(selectName);
                    } else {
                        selectMoreList.add(selectName);
                    }
                    selectMoreDialogAdapter.notifyDataSetChanged();
                } else {
                    myDialog.dismiss();
                    showInputDialog(editText, true);
                }
            }
        });
    }

    /**
     * Same multi-select as the two-argument overload, but search keys go to the SystemDataBaseUtil
     * dictionary lookup for CopName instead of local filtering.
     */
    public void SelectMoreDialog(final EditText editText, final String CopName, final String[] showItemList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        selectMoreList.clear();

        List<String> checkList = Arrays.asList(showItemList);
        String[] checkListTemp = editText.getText().toString().split(",");
        if (checkListTemp != null && checkListTemp.length > 0) {
            for (String s : checkListTemp) {
                if (!s.equals("") && checkList.contains(s)) {
                    selectMoreList.add(s);
                }
            }
        }

        showList = showItemList;
        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_all_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        v.findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                String value = "";
                if (selectMoreList.size() > 0) {
                    value = selectMoreList.get(0);
                    for (int i = 1; i < selectMoreList.size(); i++) {
                        String s = selectMoreList.get(i);
                        value += "," + s;
                    }
                }

                editText.setText(value);
            }
        });
        TextView tvTitle = v.findViewById(R.id.tv_title);
        final ListView listView = v.findViewById(R.id.list_view);

        selectMoreDialogAdapter = new SelectMoreDialogAdapter(activity, showList, editText.getText().toString());
        listView.setAdapter(selectMoreDialogAdapter);

        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                if (keyString.equals(""))
                    showList = showItemList;
                else {
                    // A new database helper is created for each keystroke and closed right after
                    // the lookup.
                    SystemDataBaseUtil dataBaseUtil = new SystemDataBaseUtil();
                    showList = dataBaseUtil.searchDictionarys(CopName, keyString);
                    dataBaseUtil.close();
                }
                selectMoreDialogAdapter = new SelectMoreDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(selectMoreDialogAdapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectName = showList[position];
                if (!selectName.contains("@")) {
                    if (selectMoreList.contains(selectName)) {
                        selectMoreList.remove(selectName);
                    } else {
                        selectMoreList.add(selectName);
                    }
                    selectMoreDialogAdapter.notifyDataSetChanged();
                } else {
                    myDialog.dismiss();
                    showInputDialog(editText, true);
                }
            }
        });
    }

    /**
     * Number picker backed by the table SqTabName. It shows the given entries, lets the adapter's
     * add action append the next number, and writes the tapped entry into editText.
     */
    public void showNoDialog(final String SqTabName, final EditText editText, final String[] showItemList) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }

        // Copied into a mutable list because the add callback appends to it, and a list from
        // Arrays.asList is fixed-size.
        list = new ArrayList<>(Arrays.asList(showItemList));

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("请选择");
        final ListView listView = v.findViewById(R.id.list_view);

        // Adding a row appends the next sequence number and stores it in the given table
        adapter = new SelectNoDialogAdapter(activity, list, editText.getText().toString(), new ResultBack() {
            @Override
            public void onResultBack(Object location) {
                // The next number is the count plus one; with entries 1, 2, 3 the new one is "4".
                // It is written to the table before the list shows it.
                String no = String.valueOf(list.size() + 1);
                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                dataBaseUtil.insertNo(SqTabName, new String[]{no});
                list.add(no);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                // Reads from list rather than showItemList, so rows added while the dialog is open
                // can be picked too.
                editText.setText(list.get(position));
            }
        });
    }

    /**
     * Picker that writes only through showInputDialog: tapping any entry closes the list and opens
     * the input prompt for editText. The search box restores the full list when cleared, and a
     * non-empty key leaves the current list as it is.
     */
    public void showCropVarietiesDialog(final EditText editText, String title, final String[] showItemList, ResultBack resultBackCom) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        this.showList = showItemList;

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("请选择");
        final ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, editText.getText().toString()));
        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final LinearLayout viewNothing = v.findViewById(R.id.ll_nothing);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                if (keyString.equals(""))
                    showList = showItemList;
                if (showList.length > 0) {
                    viewNothing.setVisibility(View.GONE);
                } else {
                    viewNothing.setVisibility(View.VISIBLE);
                }

                SelectDialogAdapter adapter = new SelectDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(adapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                String itemName = showList[position];
                showInputDialog(editText, false);
            }
        });
    }

    /**
     * Checks the database first. When CopName allows multiple choices it passes control to the
     * three-argument SelectMoreDialog, which runs its own guards; otherwise it shows a searchable
     * single-choice list.
     */
    public void showCropVarietiesDialoga(final EditText editText, String CopName, final String[] showItemList, final ResultBack resultBack) {
        // Opened and closed before any guard, so this lookup runs even when a dialog is already
        // showing.
        SystemDataBaseUtil dataBaseUtil = new SystemDataBaseUtil();
        boolean selectMore = dataBaseUtil.canSelectMore(CopName);
        dataBaseUtil.close();
        if (selectMore) {
            // The return stops the single-choice path, so only the multi-select dialog is ever
            // built in this case.
            SelectMoreDialog(editText, CopName, showItemList);
            return;
        }

        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        this.showList = showItemList;

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText("请选择");
        final ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, editText.getText().toString()));
        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final LinearLayout viewNothing = v.findViewById(R.id.ll_nothing);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                if (keyString.equals(""))
                    showList = showItemList;
                else {
                    SystemDataBaseUtil dataBaseUtil = new SystemDataBaseUtil();
                    showList = dataBaseUtil.searchDictionarys(CopName, keyString);
                    dataBaseUtil.close();
                }

                // An empty database result shows the ll_nothing view instead of an empty list.
                if (showList.length > 0) {
                    viewNothing.setVisibility(View.GONE);
                } else {
                    viewNothing.setVisibility(View.VISIBLE);
                }

                SelectDialogAdapter adapter = new SelectDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(adapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                String selectName = showList[position];
                // A plain entry is written and reported only when it differs from the trimmed
                // field text; picking the current value again just closes the dialog. The callback
                // may be null. An "@" entry opens free input that overwrites the field.
                if (!selectName.contains("@")) {
                    if (!editText.getText().toString().trim().equals(selectName)) {
                        editText.setText(showList[position]);
                        if (resultBack != null)
                            resultBack.onResultBack(selectName);
                    }
                } else {
                    showInputDialog(editText, false);
                }
            }
        });
    }

    /**
     * As in showCropVarietiesDialog, the search only restores the full list when the key is
     * cleared. A plain pick that differs from the field is written and passed to the optional
     * callback, and an "@" entry opens free input.
     */
    public void showCropVarietiesDialogs(final EditText editText, String title, final String[] showItemList, final ResultBack resultBack) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (showItemList == null) {
            return;
        }
        this.showList = showItemList;

        View v = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        final ListView listView = v.findViewById(R.id.list_view);

        listView.setAdapter(new SelectDialogAdapter(activity, showList, editText.getText().toString()));
        if (showItemList.length > 15)
            v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final LinearLayout viewNothing = v.findViewById(R.id.ll_nothing);
        final EditText editTextKey = v.findViewById(R.id.et_key);
        editTextKey.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                String keyString = editTextKey.getText().toString().trim();
                if (keyString.equals(""))
                    showList = showItemList;
                if (showList.length > 0) {
                    viewNothing.setVisibility(View.GONE);
                } else {
                    viewNothing.setVisibility(View.VISIBLE);
                }

                SelectDialogAdapter adapter = new SelectDialogAdapter(activity, showList, editText.getText().toString());
                listView.setAdapter(adapter);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                String selectName = showList[position];
                if (!selectName.contains("@")) {
                    if (!editText.getText().toString().trim().equals(selectName)) {
                        editText.setText(showList[position]);
                        if (resultBack != null)
                            resultBack.onResultBack(selectName);
                    }
                } else {
                    showInputDialog(editText, false);
                }
            }
        });
    }
}

/*
 * Shows the saved favorite locations from DBManager as a list of names and lets the user apply one
 * as the mocked position, delete one or all entries, or import and export the whole set as a JSON
 * file in FApplication.wechatLocDir. The row position is used as an index into entities, so
 * initView, onResume, refresh and input each rebuild names from the same freshly loaded list and
 * push it to CollAdapter. An optional banner is set up from the "collbottom" remote parameter
 * before the list loads. Applying a location starts MockService with the coordinates, updates the
 * map screen held by FApplication, and closes this screen.
 */
package com.jalbebex.fakeloc.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.MyActivity;
import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.ToolsUtils;
import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;
import com.jalbebex.fakeloc.activity.adapter.CollAdapter;
import com.jalbebex.fakeloc.base.BaseBackActivity;
import com.jalbebex.fakeloc.db.DBManager;
import com.jalbebex.fakeloc.entitiy.CollectEntity;
import com.jalbebex.fakeloc.service.MockService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends BaseBackActivity {

    private CollAdapter adapter;
    /**
     * Result of the last database query or import; item click handlers index into it by row
     * position.
     */
    private List<CollectEntity> entities;
    private ListView listView;
    /**
     * Display names given to CollAdapter; the same list instance is cleared, refilled and passed
     * again through setNames on every reload.
     */
    private List<String> names;

    /**
     * Sets the content view and fills the inherited headId and title fields; the title reads "My
     * favorites".
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.fragment_fav);
        headId = R.id.headerView;
        title = "我的收藏";
    }

    /**
     * Banner settings parsed from "collbottom": shouldad equal to "1" (case ignored) shows the
     * banner, adtitle is its text and jumpurl opens on tap.
     */
    private String adtitle;
    private String jumpurl;
    private String shouldad;


    /**
     * Looks up views, so it needs the layout from setLayout already applied; the banner is
     * prepared before the favorites are loaded and listed.
     */
    @Override
    public void initView() {
        listView = (ListView) getActivity().findViewById(R.id.listView22);
        names = new ArrayList<>();
        initAds();
        entities = DBManager.getInstance(getActivity()).query();
        for (CollectEntity entity : entities) {
            if (entity != null) {
                // Null entries are skipped when building the names shown in the list.
                names.add(entity.getName());
            }
        }

        adapter = new CollAdapter(names);

        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press offers deleting this entry or deleting all of them; returning true
                // consumes the event so no normal click follows.
                showdialog(entities.get(position));
                return true;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectEntity entity = entities.get(position);
                // The stored coordinates are converted with Double.valueOf and applied as the mock
                // position.
                dosetLoc(Double.valueOf(entity.getLat()), Double.valueOf(entity.getLan()));
            }
        });

    }

    /**
     * Resets the three banner strings, then reads the keys "ad", "title" and "url" from the
     * "collbottom" JSON object. A missing key or malformed JSON makes JSONObject throw, and the
     * catch clears all three so the banner stays hidden. Example: {"ad":"1","title":"T","url":"U"}
     * shows the banner with text T, which opens U.
     */
    private void initAds() {
        adtitle = "";
        jumpurl = "";
        shouldad = "";
        String settingpopjson = FApplication.sParams.getString("collbottom");
        if (!TextUtils.isEmpty(settingpopjson)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(settingpopjson);
                shouldad = jsonObject.getString("ad");
                adtitle = jsonObject.getString("title");
                jumpurl = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                shouldad = "";
                adtitle = "";
                jumpurl = "";
            }
        } else {
            shouldad = "";
                adtitle = "";
                jumpurl = "";
        }
        RelativeLayout lovead = (RelativeLayout) findViewById(R.id.lovead1);
        lovead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads jumpurl when tapped, so it uses the value parsed last.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutDetailWebViewActivity.class);
                intent.putExtra("url", jumpurl);
                startActivity(intent);
            }
        });
        // Visibility comes from shouldad first; VIP status then hides the banner whatever the
        // parameter says.
        if (shouldad.equalsIgnoreCase("1")) {
            lovead.setVisibility(View.VISIBLE);
        } else {
            lovead.setVisibility(View.GONE);
        }

        if (FApplication.isVIP) {
            lovead.setVisibility(View.GONE);
        }

        TextView buytitle = (TextView) getActivity().findViewById(R.id.adtext1);
        buytitle.setText(adtitle);


    }

    /**
     * Returns this activity, so code inside anonymous listeners can refer to it without a
     * qualified this.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * A null LocationManager from ToolsUtils.getTestLocationManager is treated as mock locations
     * being disabled, and a dialog offers to open the system location source settings. Otherwise
     * MockService receives "lat" and "lng" as Bundle doubles, the map is switched, and the map
     * activity gets both values scaled by 1e6, e.g. 39.9 becomes 39900000.0. The screen then
     * finishes.
     */
    private void dosetLoc(double lat, double lng) {
        LocationManager locationManager = ToolsUtils.getTestLocationManager(FApplication.getContext());
        if (locationManager == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.errorMockSettingDisabled));
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            // 开启模拟位置
            Intent i_service = new Intent(getActivity(), MockService.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            i_service.putExtras(bundle);
            getActivity().startService(i_service);

            MyActivity.changeMap();
            FApplication.mapLocActivity.doSetLoc(lat * 1e6, lng * 1e6);
            Toast.makeText(getActivity(), "已经成功模拟,请打开微信查找附近的人", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reloads from the database each time the screen comes back to the foreground, so changes made
     * elsewhere show up; it uses adapter, so initView must have created it already.
     */
    @Override
    public void onResume() {
        super.onResume();
        entities = DBManager.getInstance(getActivity()).query();

        if (names != null && names.size() > 0) {
            names.clear();
        }
        for (CollectEntity entity : entities) {
            if (entity != null) {
                names.add(entity.getName());
            }
        }
        adapter.setNames(names);


    }

    /**
     * Choice 0 deletes only this entity and choice 1 asks for confirmation before deleting
     * everything; the negative button only closes the dialog.
     */
    private void showdialog(final CollectEntity entity) {
        new AlertDialog.Builder(getActivity()).setTitle("请选择").setItems(new String[]{"删除此项", "删除所有"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    delete(entity);
                } else if (which == 1) {
                    confirmDialog();
                }
            }
        }).setNegativeButton("确定", null).show();
    }


    /**
     * deleteAll runs only from the positive button; cancelling deletes nothing.
     */
    private void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("删除所有");
        builder.setTitle("温馨提示,确定删除所有吗");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAll();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Deletes by the entity's name, then reloads the list from the database.
     */
    private void delete(CollectEntity entity) {
        DBManager.getInstance(getActivity()).delete(entity.getName());
        refresh();
    }

    /**
     * Deletes each entry in the in-memory list from the last load, one by one by name, instead of
     * clearing the table; refresh then reloads what remains.
     */
    private void deleteAll() {
        for (CollectEntity collectEntity : entities) {
            DBManager.getInstance(getActivity()).delete(collectEntity.getName());
        }
        refresh();
    }

    /**
     * The same reload as onResume: query, clear names, re-add the non-null names, then hand them
     * to the adapter.
     */
    private void refresh() {
        entities = DBManager.getInstance(getActivity()).query();

        if (names != null && names.size() > 0) {
            names.clear();
        }
        for (CollectEntity entity : entities) {
            if (entity != null) {
                names.add(entity.getName());
            }
        }
        adapter.setNames(names);
    }

    /**
     *  从sd卡导入文件到收藏数据库
     */
    public void doInput(View view) {

        // Lists every file name in FApplication.wechatLocDir in a dialog; tapping a name closes
        // the dialog and imports that file through input.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_listview, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_listview);

        final List<Map<String, String>> list = new ArrayList<>();

        String filename = FApplication.wechatLocDir;
        File file = new File(filename);
        File[] fileList = file.listFiles();
        for (int m = 0; m < fileList.length; m++) {
            // Each map holds only the "name" key, the one SimpleAdapter binds to alert_item_text.
            Map<String, String> map = new HashMap<>();
            map.put("name", fileList[m].getName() + "");
            list.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item_list_item,
                new String[]{"name"}, new int[]{R.id.alert_item_text});
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定导入？确保导入的文件会在SD卡wechatLoc目录下\n请选择文件名,导入会覆盖之前的地理位置信息");
        builder.setView(dialogView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Set after the dialog is created because the handler closes over that final dialog to
        // dismiss it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
                                    long id) {
                dialog.dismiss();
                String filename = list.get(position).get("name");
                if (TextUtils.isEmpty(filename)) {
                    showToast("输入文件名不能为空啊");
                } else {
                    input(filename);
                }
            }
        });
    }
    /**
     * 从收藏中导出文件
     */
    public void doOutput(View view) {
        // A non-empty name from the EditText goes to writeSD as typed, e.g. "123.txt", and becomes
        // a file in wechatLocDir; an empty name only shows a toast.
        final EditText editText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定导出？导出的文件会在SD卡wechatLoc目录下\n请输入导出文件名(例如123.txt)");
        builder.setView(editText);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String filename = editText.getEditableText().toString();
                if (TextUtils.isEmpty(filename)) {
                    showToast("输入文件名不能为空啊");
                } else {
                    writeSD(filename);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();

    }


    //导入
    private void input(String filepath) {

        // Runs only when external storage is mounted. The chosen name is appended straight to
        // wechatLocDir with no separator added.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String filename = FApplication.wechatLocDir + filepath;
                File file = new File(filename);
                if (file == null) {
                    showLongToast("没有存储卡 该换手机啦");
                } else {
                    if (!file.exists()) {
                        showToast("确保文件在wechatLoc目录下");
                    } else {
                        InputStream in = new FileInputStream(file);
                        String string = inputStream2String(in);
                        in.close();
                        Gson gson = new Gson();
                        // Parses the whole text as a JSON array of CollectEntity. Gson returns
                        // null for empty input, and that is turned into a JsonParseException so it
                        // reaches the same failure toast.
                        List<CollectEntity> imported = gson.fromJson(string, new TypeToken<List<CollectEntity>>() {
                        }.getType());
                        if (imported == null) {
                            throw new JsonParseException("empty file");
                        }
                        // The database is cleared only after a successful parse, so a malformed
                        // file leaves the stored favorites as they were; the imported entries then
                        // replace the old set, as the dialog warns.
                        entities = imported;
                        DBManager.getInstance(this).deleteAll();
                        for (CollectEntity entity : entities) {
                            DBManager.getInstance(this).add(entity);
                        }
                        showToast("导入成功");
                        if (names != null && names.size() > 0) {
                            names.clear();
                        }
                        for (CollectEntity entity : entities) {
                            if (entity != null) {
                                names.add(entity.getName());
                            }
                        }
                        adapter.setNames(names);


                    }
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                showToast("导入失败，稍后重试");
            }
        } else {
            showLongToast("没有sd卡无法导入/导出");

        }

    }

    /**
     * Joins lines without separators, which does not change JSON since line breaks are only
     * whitespace there; decoding uses the default charset.
     */
    private String inputStream2String(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }


    //写入SD卡
    private void writeSD(String outPath) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Queries again so the export reflects what is stored rather than the in-memory list.
            entities = DBManager.getInstance(this).query();

            Gson g = new Gson();
            // Written as a JSON array, the same shape input parses back.
            String gsonStr = g.toJson(entities);

            ByteArrayInputStream stream = new ByteArrayInputStream(gsonStr.getBytes());
            try {
                String filename = FApplication.wechatLocDir + outPath;
                File file = new File(filename);
                // An existing file with that name is deleted first, so an export replaces it.
                if (file.exists()) {
                    file.delete();
                }
                inputstreamtofile(stream, file);
                showToast("写入成功");
            } catch (IOException e) {
                e.printStackTrace();
                showToast("写入失败，稍后重试");
            }
        } else {
            showLongToast("没有sd卡无法导入/导出");
        }

    }

    /**
     * Copies in 8192-byte chunks until read returns -1; the finally block closes both streams even
     * if a write throws, so the input stream passed in is closed here.
     */
    public void inputstreamtofile(InputStream ins, File file) throws IOException {
        OutputStream os = new FileOutputStream(file);
        int bytesRead = 0;
        byte[] buffer = new byte[8192];
        try {
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } finally {
            os.close();
            ins.close();
        }
    }


}

/*
 * Shows one day's calendar header and almanac panels, and lets the user move a day back or forward
 * or pick a date. setTime and showAlmanac are always called as a pair with the same date, and
 * setTime records it in showDate, which the arrow buttons step from. updateUI reads a JSON file
 * from the app's private storage once per view creation. It then optionally fills a grid of links,
 * a linear panel list and an embedded web page. Grid taps and intercepted web links open Webs with
 * a ButtonItem that carries a title and URL.
 */
package com.ms.mscalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.ms.mscalendar.R;
import com.ms.mscalendar.activity.Webs;
import com.ms.mscalendar.adapter.MyLinearLayoutAdapter;
import com.ms.mscalendar.custom.Almanac;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.custom.Lunar;
import com.ms.mscalendar.custom.LunarCalender;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.custom.MyLinearLayoutView;
import com.ms.mscalendar.custom.MyWebView;
import com.ms.mscalendar.custom.ResourceMan;
import com.ms.mscalendar.database.AlmanacData;
import com.ms.mscalendar.database.GridItem;
import com.ms.mscalendar.database.Yjdata;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlmanacFragment extends Fragment {
    /**
     * Single log tag shared by every log call in the fragment, including the data and error
     * messages.
     */
    private static String TAG = "HTTPDATA";
    private View view;
    private Context context;
    /**
     * The list the grid adapter was built from; the click handler looks up the tapped item here by
     * position, so its order must match the adapter's rows.
     */
    private ArrayList<GridItem> firstItems;
    private AlmanacData data;

    private TextView wx,cs,zs,y,j,jc,jsyq,jrts,xsyj,esbxx,pzbj;
    private ScrollView scrollView;
    private TimePickerView pvTime;
    /**
     * Last date passed to setTime; the day-step buttons read it, so any new way of changing the
     * date must also go through setTime.
     */
    private Date showDate;
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        //获取fragment的布局视图
        context = inflater.getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.almanac_fragment,container,false);
        wx = view.findViewById(R.id.almanac_wx);
        cs = view.findViewById(R.id.almanac_cs);
        zs = view.findViewById(R.id.almanac_zs);
        y = view.findViewById(R.id.yi);
        j = view.findViewById(R.id.ji);
        jc = view.findViewById(R.id.jcses);
        jsyq = view.findViewById(R.id.jsyq);
        jrts = view.findViewById(R.id.jrts);
        xsyj = view.findViewById(R.id.xsyj);
        esbxx = view.findViewById(R.id.esbxx);
        pzbj = view.findViewById(R.id.pzbj);
        // updateUI runs before showAlmanac and setTime, and these read views from the same inflated
        // layout. All views therefore have to exist in almanac_fragment.
        updateUI();

        Calendar now = Calendar.getInstance();
        // Today is shown first; showAlmanac does not read showDate, so its call order relative to
        // setTime does not matter here.
        showAlmanac(now.getTime());
        setTime(now.getTime());
        // Must come after inflation because it looks up the picker trigger layout inside view.
        initDateSelect();
        ImageView beforeDay = view.findViewById(R.id.before_day);
        ImageView nextDay = view.findViewById(R.id.next_day);

        beforeDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // showDate is the date the header and the almanac panels show.
                calendar.setTime(showDate);
                // Calendar.add carries over month and year boundaries, for example 1 March minus
                // one day gives the last day of February.
                calendar.add(Calendar.DATE, -1);
                setTime(calendar.getTime());
                showAlmanac(calendar.getTime());
            }
        });

        nextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(showDate);
                calendar.add(Calendar.DATE, 1);
                setTime(calendar.getTime());
                showAlmanac(calendar.getTime());
            }
        });

        return view;
    }
    /**
     * The picker is built once; its selection goes through the same setTime and showAlmanac pair
     * as the arrow buttons, so all three paths stay in step.
     */
    private void initDateSelect() {
        //时间选择器
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                setTime(date);
                showAlmanac(date);
            }
        }).build();
        LinearLayout layout = view.findViewById(R.id.hl_select_timepicket);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
    }
    /**
     * Fills the three header texts: the Gregorian date, the lunar date string and a summary box
     * made from lunar and week data.
     */
    private void setTime(Date date){
        this.showDate = date;
        Calendar calendar = Calendar.getInstance();//获得当前时间。
        calendar.setFirstDayOfWeek(Calendar.MONDAY);//设置日历的第一天为星期一。
        calendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);//设置日历的当前显示的日子为星期一。
        calendar.setMinimalDaysInFirstWeek(7);//设置日历的填充规则为：一周至少有7天。
        // setTime replaces the time but keeps the week rules set above. With Monday first and 7
        // minimal days, week 1 starts on the year's first Monday. For example, if 1 January is a
        // Wednesday, 1–5 January count as the previous year's last week and 6 January is week 1.
        calendar.setTime(date);
        TextView dateTxt = view.findViewById(R.id.hl_gongli_text);
        // MONTH is zero-based, so March comes back as 2 and is shown as 3月.
        dateTxt.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日");
        TextView nly = view.findViewById(R.id.hl_nongli_text);

        Lunar lunar = new Lunar(calendar);
        LunarCalender calender = new LunarCalender();
        nly.setText(lunar.toString());
        // The festival lookup gets the one-based month, the same convention as the header text.
        String box = lunar.cyclical() +"("+lunar.animalsYear()+")年" + lunar.getWeek()+"  第"+calendar.get(Calendar.WEEK_OF_YEAR)+
                "周  " + calender.getFestival(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE));
        Log.d(TAG, "cyclical:::"+box);
        TextView lunar_text_box = view.findViewById(R.id.lunar_text_box);
        lunar_text_box.setText(box);

    }
    /**
     * Looks up the almanac record and the hour map for the date through Almanac, then writes them
     * into the hour labels and the text panels.
     */
    private void showAlmanac(Date date){
        // 初始化一部分，查询数据库
        Almanac almanac = new Almanac(this.getContext());

        Yjdata yjdata = almanac.query(date);
        Map<String,Integer> params = almanac.frombirth(date);
        int index  = 0;
        for ( Map.Entry<String, Integer> entry : params.entrySet()) {
            // The n-th map entry is written to the view with ID frombirth_text_n, so the on-screen
            // order follows the map's iteration order.
            int id = ResourceMan.getResId("frombirth_text_" + index, R.id.class);
            TextView textView = view.findViewById(id);
            textView.setText(entry.getKey());
            // Red for an auspicious hour, the plain text colour otherwise, as the TextView is reused.
            if( entry.getValue() == 1)
                textView.setTextColor(getResources().getColor(R.color.colorRed));
            else textView.setTextColor(getResources().getColor(R.color.colorText));
            index++;
        }

        // If yjdata is null, the first setText throws, the error is only logged and the panels
        // keep the previous day's text; a failure part way through leaves the earlier panels
        // updated.
        try {
            wx.setText(yjdata.getWx());
            cs.setText(yjdata.getCs());
            zs.setText(yjdata.getZhishen());
            y.setText(yjdata.getY());
            j.setText(yjdata.getJ());
            jc.setText(yjdata.getJianchu());
            jsyq.setText(yjdata.getJsyq());
            jrts.setText(yjdata.getTaishen());
            xsyj.setText(yjdata.getXsyj());
            esbxx.setText(yjdata.getStars28());
            pzbj.setText(yjdata.getPzbj());
        }catch (Exception e){
            Log.d(TAG, "ERROR::"+e.getMessage());
        }
    }

    /**
     * Reads the saved JSON and configures three independent sections, each gated by its own flag
     * or value. The sections are the grid, the linear panel list and the web view.
     */
    private void updateUI(){
        String data= "";
        try (FileInputStream input = getContext().openFileInput("almanac_data.txt")) {
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            // The file is decoded as UTF-8; if opening or reading fails, data keeps its initial
            // empty value and parsing is skipped.
            data = new String(buffer,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 解析保存的 JSON 数据
        if("" != data){
            // One catch covers all three sections, so an exception in an earlier section stops the
            // later ones from being set up.
            try {
                AlmanacData response = new Gson().fromJson(data, AlmanacData.class);
                if(response.isFirst_Show()) {
                    this.firstItems = response.getFirst_Items();
                    SimpleAdapter simpleAdapter = this.getAdapter(this.firstItems);
                    GridView gv_main = view.findViewById(R.id.hl_main_grid);
                    gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The position i indexes firstItems directly; this works because
                            // getAdapter builds its rows in the list's own order.
                            final GridItem gridItem = AlmanacFragment.this.firstItems.get(i);
                            try {
                                ButtonItem btn = new ButtonItem();
                                btn.setTitle(gridItem.getText());
                                btn.setUrl(gridItem.getUrl());
                                // Webs receives the title and URL through the ButtonItem extra
                                // named "btn", the same key openWebLink uses.
                                Intent intent = new Intent(AlmanacFragment.this.context, Webs.class).putExtra("btn", btn);
                                startActivity(intent);
                            } catch (Exception ex) {
                                Log.d(TAG, "跳转出问题了");
                                ex.printStackTrace();
                            }

                        }
                    });
                    gv_main.setAdapter(simpleAdapter);
                }

                // The list panel is filled only when the flag is set, using the entries from
                // getData.
                if(response.isOther_Items()){

                    MyLinearLayoutAdapter myLinearLayoutAdapter = new MyLinearLayoutAdapter(this.getContext(),response.getData());
                    MyLinearLayoutView linear_panel_list = view.findViewById(R.id.panel_list_linear);
                    linear_panel_list.setAdapter(myLinearLayoutAdapter);

                }

                // An empty or missing webUrl leaves the web view unloaded.
                if(response.getWebUrl() != null && !"".equals(response.getWebUrl())){
                    MyWebView webView =  view.findViewById(R.id.main_web_view_hl_this);
                    WebSettings webSettings = webView.getSettings();
                    // 让WebView能够执行javaScript
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDatabaseEnabled(true);
                    // Pages loaded from file URLs may not read other file URLs or reach other
                    // origins.
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                    webView.setWebChromeClient(new WebChromeClient());
                    // 拦截页面内的 http/https 链接，改在 Webs 页面中打开
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.d(TAG, "URL:::"+url);
                            // Returning true for every URL keeps the embedded view on its first
                            // page. http and https links open in Webs with an empty title, and any
                            // other scheme is ignored.
                            if(url.startsWith("http:") || url.startsWith("https:") ) {
                                openWebLink("",url);
                            }
                            return true;
                        }
                    });

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(response.getWebUrl());
                    Log.d(TAG, "DomStorageEnabled :::"+ ( webSettings.getDomStorageEnabled() ? "yes":"no"));
                }
            } catch (Exception e){
                Log.d(TAG, "数据出错了：：："+ e.getMessage());
            }
        }
    }

    /**
     * Shared by the web view's link handler; it builds the same "btn" extra as the grid click
     * handler.
     */
    private void openWebLink(String text, String url){
        ButtonItem btn = new ButtonItem();
        btn.setTitle(text);
        btn.setUrl(url);
        Intent intent = new Intent(getContext(), Webs.class).putExtra("btn", btn);
        getContext().startActivity(intent);
    }
    /**
     * Turns each GridItem into a row map whose "icon" and "title" keys are bound, in array order,
     * to grid_icon and grid_text in the grid_item layout.
     */
    public SimpleAdapter getAdapter(ArrayList<GridItem> listItem){
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        for(GridItem item : listItem) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("icon", item.getIcon());
            map.put("title", item.getText());
            list.add(map);

        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(
                this.getContext(),
                list,
                R.layout.grid_item,
                new String[] {"icon", "title"},
                new int[] {  R.id.grid_icon,  R.id.grid_text});
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,String textRepresentation) {
                // MyImageView gets the icon value as a URL string through setImageURL. Returning
                // false for every other view lets SimpleAdapter's default binding put the title
                // into the text view.
                if(view instanceof MyImageView){
                    ((MyImageView) view).setImageURL(data.toString());
                    return true;
                }

                return false;
            }
        });
        return simpleAdapter;
    }
}

/*
 * Builds the main calendar tab: a month calendar whose selected day is passed to setTime, which
 * fills in the "yi" and "ji" almanac texts, the lunar date, the week number and the festival line.
 * onCreateView first reads the JSON config saved in the app's private file actionbar.txt into an
 * ActionBar. That object then decides whether a top web view, left and right icon buttons, a
 * banner and a tool grid are built. The banner comes from one of three sources picked by its type:
 * the BDNativeAd path (baiduNative, createBdNative, showBdNative), the NativeExpressAD path
 * (refreshAd), or a plain configured image. Every link-opening path ends by starting the Webs
 * activity with a ButtonItem passed as the "btn" extra.
 */
package com.ms.mscalendar.fragment;

import android.app.Activity;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.appx.BDAdListener;
import com.baidu.appx.BDNativeAd;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ms.mscalendar.R;
import com.ms.mscalendar.activity.Webs;
import com.ms.mscalendar.custom.Almanac;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.custom.Lunar;
import com.ms.mscalendar.custom.LunarCalender;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.custom.MyWebView;
import com.ms.mscalendar.custom.ResourceMan;
import com.ms.mscalendar.database.ActionBar;
import com.ms.mscalendar.database.ActionItems;
import com.ms.mscalendar.database.GridItem;
import com.ms.mscalendar.database.Yjdata;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields hold the inflated layout, the parsed config and the ad objects between onCreateView
 * and the later callbacks, so the listeners and setTime depend on onCreateView having set view,
 * actionBar and gdtAd first.
 */
public class CalendarFragment extends Fragment {

    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private TimePickerView pvTime;
    /**
     * Root of the inflated layout; setTime and initDateSelect look up their widgets through it, so
     * neither may run before onCreateView assigns it.
     */
    private View view;
    private boolean init=true;
    private String TAG = "CALENDAR";
    private ActionBar actionBar;
    /**
     * Kept as a field so the NativeExpressAD object and its listener stay referenced after
     * refreshAd returns.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The express ad view currently in the banner; onADLoaded destroys the previous one before
     * showing a new one, and cancelADView destroys it on request.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Banner container shared by all three banner sources; it is made visible only when one of
     * them is chosen, and onADClosed empties and hides it again.
     */
    private ViewGroup gdtAd;
    // 设置广告的宽度和高度
    private int adWidth = 0;
    private int adHeight = 0;
    private boolean isAdFullWidth = true;
    private boolean isAdAutoHeight = true;
    /**
     * Stays null until createBdNative first runs; that null check is what keeps a single
     * BDNativeAd per fragment instance.
     */
    private BDNativeAd  nativeAd = null;
    /**
     * Kept as a field so the grid's click listener maps a position back to the same list
     * getAdapter built its rows from, in the same order.
     */
    private ArrayList<GridItem> firstItems;
    private TextView y,j,pzbj,xsyj,zs,wx,jrts,jc,esbxx,jsyq,cs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ms_calendar, group, false);
        mCalendarView = view.findViewById(R.id.calendarView);
        mTextMonthDay = view.findViewById(R.id.wnl_select_month);
        gdtAd = view.findViewById(R.id.container);
        // The header starts on the current month, shown as year + "年" + month + "月" with the month
        // taken 1-based from the calendar view.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
       //载入日历事件
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) { Log.d(TAG,"aaaaaaaaaa");
            }
            // Runs when a day is selected; it updates the month header and converts the chosen day
            // into a java.util.Calendar so setTime can refresh the almanac area.
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mTextMonthDay.setText(calendar.getYear() + "年"+calendar.getMonth() + "月");
                // The calendar view's months are 1-based while java.util.Calendar.MONTH is
                // 0-based, so month 3 becomes 2 here; the time-of-day fields keep the current
                // values, which setTime does not read.
                int mo = calendar.getMonth() - 1;
                java.util.Calendar ca = java.util.Calendar.getInstance();
                ca.set(java.util.Calendar.YEAR, calendar.getYear());
                ca.set(java.util.Calendar.MONTH, mo);
                ca.set(java.util.Calendar.DATE, calendar.getDay());
                setTime(ca.getTime());
            }
        });
        //载入日期选择器
        initDateSelect();
        String str = "";
        // The whole file is read into one buffer sized by available(); if the file is missing or
        // reading fails, the exception is only logged and str stays empty, which leads to a
        // default ActionBar below.
        try (FileInputStream fis = getContext().openFileInput("actionbar.txt")) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // 将 buffer 里面的字节全部转化成字符，并把它们存放到 string 中
            str = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both an empty file and JSON that Gson fails to parse end in a new default ActionBar, so
        // the rest of onCreateView always works on a config object even on first launch.
        if (!"".equals(str)){
            try{
                actionBar = new Gson().fromJson(str, ActionBar.class);
            }catch (Exception e){
                e.printStackTrace();
                actionBar = new ActionBar();
            }
        }else{
            actionBar = new ActionBar();
        }
        //载入最上面的WEBVIEW
        if (!"".equals(actionBar.getWebUrl())){
            // The top web view is set up and loaded only when the config gives a non-empty URL.
            final MyWebView webView = view.findViewById(R.id.main_web_view_this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//支持js
            webSettings.setDomStorageEnabled(true);//开启DOM
            webSettings.setAllowFileAccessFromFileURLs(true);//允许文件URL中的js访问其他文件URL
            webView.setWebChromeClient(new WebChromeClient());
            // Returning true for every URL keeps the embedded page from navigating: http and https
            // links open in the Webs activity through openWebLink with an empty title, and any
            // other scheme is simply dropped.
            webView.setWebViewClient(
                    new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.d(TAG, "URL:::" + url);
                            if (url.startsWith("http:") || url.startsWith("https:")) {
                                openWebLink("",url);
                            }
                            return true;
                        }
                    }
            );
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(actionBar.getWebUrl());
        }
        //左右操作..
        int wh = ResourceMan.dip2px(getContext(),32);
        // Icons are 32dp square, converted to pixels for this screen's density; the same
        // LayoutParams object is reused for every icon on both sides.
        LinearLayout.LayoutParams laypt = new LinearLayout.LayoutParams(wh,wh);
        if(actionBar.isLeftButtonShow()){
            ArrayList<ActionItems> lefts = actionBar.getLeftButtonItems();
            LinearLayout left = view.findViewById(R.id.main_actionbar_left);
            // Each configured item becomes one clickable icon loaded from its icon URL; ai is
            // final so each listener captures its own item and opens Webs with that item's title
            // and URL.
            for (final ActionItems ai: lefts) {
                MyImageView imv = new MyImageView(getContext());
                imv.setLayoutParams(laypt);
                imv.setImageURL(ai.getIcon());
                imv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonItem item = new ButtonItem();
                        item.setTitle(ai.getTitle());
                        item.setUrl(ai.getUrl());
                        Intent intent = new Intent(getContext(), Webs.class).putExtra("btn",item);
                        getContext().startActivity(intent);
                    }
                });
                left.addView(imv);
            }
        }
        if(actionBar.isRightButtonShow()) {
            ArrayList<ActionItems> rights = actionBar.getRightButtonItems();
            LinearLayout right = view.findViewById(R.id.main_actionbar_right);
            // Same construction as the left side, filling the right-hand container from the right
            // button items.
            for (final ActionItems ai: rights) {
                MyImageView imv = new MyImageView(getContext());
                imv.setLayoutParams(laypt);
                imv.setImageURL(ai.getIcon());
                imv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonItem item = new ButtonItem();
                        item.setTitle(ai.getTitle());
                        item.setUrl(ai.getUrl());
                        Intent intent = new Intent(getContext(), Webs.class).putExtra("btn",item);
                        getContext().startActivity(intent);
                    }
                });
                right.addView(imv);
            }
        }
        //设置初始日期...
        setTime(java.util.Calendar.getInstance().getTime());
        Log.d(TAG,"ACTIONBAR:"+actionBar.toString());
        Log.d(TAG,String.valueOf(actionBar.getAdv()));
        //加载广告条
        if(actionBar.isIndexBannerShow()) {
            // Banner type 1 uses the BDNativeAd path and type 2 the NativeExpressAD path; the
            // container is shown at once, before any ad has arrived. Any other type falls back to
            // a static image from getAdv, added only when its isShow flag is set, and clicking it
            // opens its URL with its title.
            if(1==actionBar.getIndexBannerType()){
                baiduNative();
                gdtAd.setVisibility(View.VISIBLE);
            }else if(2==actionBar.getIndexBannerType()){
               refreshAd(getActivity());
               gdtAd.setVisibility(View.VISIBLE);
            }else{
                if(actionBar.getAdv().isShow()) {
                    MyImageView imv = new MyImageView(getContext());
                    imv.setImageURL(actionBar.getAdv().getImageurl());
                    imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebLink(actionBar.getAdv().getTitle(), actionBar.getAdv().getUrl());
                        }
                    });
                    imv.setScaleType(ImageView.ScaleType.FIT_XY);
                    gdtAd.addView(imv);
                    gdtAd.setVisibility(View.VISIBLE);
                }
            }
        }
        // The tool grid is built only when the config enables it; the adapter and the click
        // listener both read firstItems.
        if(actionBar.isToolButtonShow()) {
            firstItems = actionBar.getToolItems();
            SimpleAdapter adapter = getAdapter(firstItems);
            GridView gridView = view.findViewById(R.id.calendar_main_grid);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes firstItems directly, which is valid because getAdapter adds
                    // exactly one row per item in list order.
                    GridItem item = firstItems.get(position);
                    // 尝试跳转
                    try {
                        ButtonItem btn = new ButtonItem();
                        btn.setTitle(item.getText());
                        btn.setUrl(item.getUrl());
                        Intent intent = new Intent(getContext(), Webs.class).putExtra("btn", btn);
                        // Any exception while building or starting the intent is caught and
                        // logged, so one bad tool entry does not crash the screen.
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.d(TAG, "跳转出问题了");
                        e.printStackTrace();
                    }
                }
            });
            gridView.setAdapter(adapter);
        }
       return view;
    }

    /**
     * 创建原生模板广告
     */
    private void baiduNative(){
        // nativeAd is created only once per fragment instance. Later calls reuse it without
        // loading again, and show its ads at once if they have already loaded.
        createBdNative();
        if (nativeAd.isLoaded()) {
            showBdNative();
        }
    }

    /**
     * 在广告条里显示第一个广告的图片，点击时交给广告处理
     */
    private void showBdNative() {
        // Shows the first ad from the loaded set as a stretched image and reports didShow to the
        // SDK after adding it; a tap is passed to the ad's didClick. It is reached both from
        // baiduNative when the ad is already loaded and from the load-success callback.
        final BDNativeAd.AdInfo data = anyNativeAd();
        MyImageView imv = new MyImageView(gdtAd.getContext());
        imv.setImageURL(data.getImageUrl());
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.didClick();
            }
        });
        imv.setScaleType(ImageView.ScaleType.FIT_XY);
        gdtAd.addView(imv);
        data.didShow();
    }

    /**
     * 取第一个广告数据
     * @return BDNativeAd.AdInfo
     */
    private BDNativeAd.AdInfo anyNativeAd() {
        // Returns the first ad in the SDK's list, or null when the list is empty.
        ArrayList<BDNativeAd.AdInfo> list = nativeAd.getAdInfos();
        BDNativeAd.AdInfo ad =null;
        if(list.size()>0){
            ad= list.get(0);
        }
        return ad;
    }

    /**创建并加载百度原生广告*/
    private void createBdNative() {
        // Builds the BDNativeAd from the config's media and ad IDs only on the first call; later
        // calls leave the existing instance and its load untouched.
        if (nativeAd == null) {
            nativeAd = new BDNativeAd(getActivity(), actionBar.getIndexBannerMediaId(), actionBar.getIndexBannerAdvId());
            nativeAd.setAdListener(new BDAdListener() {
                @Override
                public void onAdvertisementDataDidLoadSuccess() {
                    // Of all the listener callbacks, only a successful load does anything: it puts
                    // the ad into the banner.
                    showBdNative();
                }

                @Override
                public void onAdvertisementDataDidLoadFailure() {
                }

                @Override
                public void onAdvertisementViewDidShow() {
                }

                @Override
                public void onAdvertisementViewDidClick() {
                }

                @Override
                public void onAdvertisementViewWillStartNewIntent() {
                }
            });
            // Starts loading; the outcome is reported through the listener set above.
            nativeAd.loadAd();
        }
    }

    /**
     * 打开网页
     */
    private void openWebLink(String title,String url) {
        // Wraps a title and URL into a ButtonItem and opens it in the Webs activity; the web view
        // handler passes an empty title, the image banner passes the configured one.
        ButtonItem item = new ButtonItem();
        item.setTitle(title);
        item.setUrl(url);
        Intent intent = new Intent(getContext(), Webs.class)
                .putExtra("btn",item);
        getContext().startActivity(intent);
    }

    /**
     * Refreshes the almanac area for day d: it looks up the yi/ji texts for d through Almanac,
     * then builds the lunar date line and a summary line from a Lunar built on the same Calendar.
     */
    private void setTime(Date d) {
        Log.d(TAG,"DATE::::======="+d.toString());
        java.util.Calendar ca = java.util.Calendar.getInstance();
        // With Monday as the first day and seven minimal days, week 1 is the first full
        // Monday-to-Sunday week of the year; for example, if January 1 is a Wednesday, January 1–5
        // count as the last week of the previous year and week 1 starts on January 6.
        ca.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        ca.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        ca.setMinimalDaysInFirstWeek(7);
        ca.setTime(d);
        Almanac ac = new Almanac(getContext());
        // Almanac.query supplies the Yjdata whose two texts fill the "yi" and "ji" views.
        Yjdata yjdata = ac.query(d);
        y = view.findViewById(R.id.yi_main);
        j = view.findViewById(R.id.ji_main);
        y.setText(yjdata.getY());
        j.setText(yjdata.getJ());
        TextView jrnl = view.findViewById(R.id.hl_nongli_text_main);
        String nongliText = "";
        Lunar lunar = new Lunar(ca);
        LunarCalender nl = new LunarCalender();
        jrnl.setText(lunar.toString());
        // The line is built as cyclical year name, zodiac animal in parentheses, "年", the weekday,
        // "第" + week number + "周", then the festival. The festival lookup needs a 1-based month,
        // hence MONTH + 1.
        nongliText += lunar.cyclical() + "(" + lunar.animalsYear() + ")" + "年" + lunar.getWeek()
                + "  第"+ca.get(java.util.Calendar.WEEK_OF_YEAR)+"周" +"  " +nl.getFestival(ca.get(java.util.Calendar.YEAR),ca.get(java.util.Calendar.MONTH)+1,ca.get(java.util.Calendar.DAY_OF_MONTH));
        TextView jrwnl = view.findViewById(R.id.lunar_text_box_main);
        jrwnl.setText(nongliText);

    }

    /**
     * 载入日期选择器
     */
    private void initDateSelect() {
        // Builds the date picker once per view. The chosen date is split into year, 1-based month
        // and day and handed to scrollToCalendar, which moves the month calendar to that day.
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                java.util.Calendar ca = java.util.Calendar.getInstance();
                ca.setTime(date);
                mCalendarView.scrollToCalendar(ca.get(java.util.Calendar.YEAR),ca.get(java.util.Calendar.MONTH)+1,ca.get(java.util.Calendar.DAY_OF_MONTH));
            }
        }).build();
        LinearLayout lo = view.findViewById(R.id.wnl_select_month_btn);
        lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }

    /**
     * 广点通
     * @param activity
     */
    public void refreshAd(Activity activity) {
        // Loads one express ad using the config's IDs. When an ID is empty, the constant string
        // given here is used instead.
        try {
            String bannerAppId =  !"".equals(actionBar.getIndexBannerMediaId())?actionBar.getIndexBannerMediaId():"YOUR_GDT_APP_ID";
            String bannerId = !"".equals(actionBar.getIndexBannerAdvId())?actionBar.getIndexBannerAdvId():"YOUR_GDT_POS_ID";
            nativeExpressAD = new NativeExpressAD(activity, getMyADSize(), bannerAppId, bannerId,
                    new NativeExpressAD.NativeExpressADListener() {

                        @Override
                        public void onNoAD(AdError adError) {
                            Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg()));
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            Log.i(TAG, "onADLoaded: " + adList.size());
                            // A new load replaces the old ad: the previous view is destroyed, the
                            // container is made visible and emptied, and then only the first view
                            // in adList is added and rendered.
                            if (nativeExpressADView != null) {
                                nativeExpressADView.destroy();
                            }
                            if (gdtAd.getVisibility() != View.VISIBLE) {
                                gdtAd.setVisibility(View.VISIBLE);
                            }
                            if(gdtAd.getChildCount() > 0) {
                                gdtAd.removeAllViews();
                            }
                            nativeExpressADView = adList.get(0);
                            Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
                            gdtAd.addView(nativeExpressADView);
                            nativeExpressADView.render();
                        }


                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            Log.i(TAG, "onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            Log.i(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            Log.i(TAG, "onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            Log.i(TAG, "onADClicked");
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            Log.i(TAG, "onADClosed");
                            // Closing the ad empties and hides the banner, but only when it still
                            // has children.
                            if(gdtAd != null && gdtAd.getChildCount() > 0) {
                                gdtAd.removeAllViews();
                                gdtAd.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {
                            Log.i(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {
                            Log.i(TAG, "onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {
                            Log.i(TAG, "onADCloseOverlay");
                        }

                    });
            // Asks the SDK for a single ad; the results arrive through onADLoaded or onNoAD above.
            nativeExpressAD.loadAD(1);
        }catch (NumberFormatException e){
            Log.w(TAG,"ad size invalid.");
        }
    }

    /**
     * -1 and -2 are the width and height values passed to ADSize for this banner.
     */
    private ADSize getMyADSize() {
        // 全宽，高度自适应
        return new ADSize(-1, -2);
    }

    /**
     * Builds a "title:…,desc:…,patternType:…" string from the ad's bound data for logging only; it
     * returns null when no data is bound.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",").append("desc:")
                    .append(adData.getDesc()).append(",").append("patternType:")
                    .append(adData.getAdPatternType());


            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Lets the host destroy the currently shown express ad view; the banner container and the
     * field itself are left as they are.
     */
    public void cancelADView(){
        if(nativeExpressADView !=null){
            nativeExpressADView.destroy();
        }
    }

    /**
     * Turns each GridItem into one row map with keys "icon" and "title", bound to grid_icon and
     * grid_text in R.layout.grid_item; an empty list gives an empty grid.
     */
    public SimpleAdapter getAdapter(ArrayList<GridItem> list) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = null;
        for (GridItem item:list){
            map = new HashMap<String, Object>();
            map.put("icon",item.getIcon());
            map.put("title",item.getText());
            data.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(),
                data, R.layout.grid_item, new String[] {
                       "icon", "title" },
                new int[] { R.id.grid_icon,
                        R.id.grid_text });
        // The custom binder is needed because SimpleAdapter cannot put a URL string into
        // MyImageView by itself.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // For MyImageView the value is treated as an image URL, and returning true marks
                // it as handled; returning false for any other view lets SimpleAdapter bind it
                // normally, which sets the title text.
                if( view instanceof MyImageView){
                    ((MyImageView)view).setImageURL(data.toString());
                    return  true;
                }else {
                    return false;
                }
            }
        });
        return simpleAdapter;
    }

}

/*
 * Shows a promotional image carousel above a paged grid of factory entries, and swaps the grid
 * between the full list and broadcast search results. Worker threads fetch raw JSON and post it to
 * the main-thread `handle`, which parses it and rebuilds the adapters. A scheduled executor
 * advances `currentItem` every few seconds, and `handler` moves the pager to it. `onPageSelected`
 * turns the two padded edge pages into jumps to the real ones. `list`/`tempList` hold the loaded
 * pages and `researchList` holds search results; whichever is non-null decides what a grid click
 * opens.
 */
package com.android.ymyj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.adapter.Fragment_factory_gridview_adapter;
import com.android.ymyj.adapter.Fragment_factory_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.H_FactoryInfo;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.refresh.PullToRefreshLayout;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.FragmentHomeService;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 类名称：Fragment_factory
 * 类的作用：主页——商家模块处理类
 */

@SuppressLint("ResourceAsColor")
public class Fragment_factory extends Fragment implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {


    private GridView fragment_factory_gridview;
    private Fragment_factory_gridview_adapter adapter;

    private ViewPager fragment_factory_slideview_viewpager;

    private TextView tv_fadver_num;
    private List<Retail_ADInfo> factory_adInfoList;// 广告列表数据

    private ScheduledExecutorService scheduledExecutorService;// 定时轮播图片，需要用到定时服务
    private int currentItem = 0; // 当前图片的索引号
    private LinearLayout ll;
    private PullToRefreshLayout pullToRefreshLayout;
    private NotifyActivityListener listener;

    private List<H_FactoryInfo> list;
    private List<H_FactoryInfo> tempList;

    private List<H_FactoryInfo> researchList;
    private FragmentFactoryReceiver receiver;
    private FragmentHomeService service;


    private LinearLayout childLinearLayout;

    /**
     * Bound to the looper of the thread that builds the fragment, so parsing and view updates here
     * run on the main thread. `what` 1 carries the advert JSON; `what` 2 carries a {mode, json}
     * pair.
     */
    final Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String factory_adData = (String) msg.obj;
                    //解析Data
                    factory_adInfoList = AsynExcuteFactory.getNetWorkerInstance()
                            .getRetail_adData(factory_adData);
                    Fragment_factory_slideview_viewpager_adapter slideview_adapter = new Fragment_factory_slideview_viewpager_adapter(getActivity(), fragment_factory_slideview_viewpager, factory_adInfoList, getActivity());
                    fragment_factory_slideview_viewpager.setAdapter(slideview_adapter);
                    // With more than one ad the pager starts on position 1, because positions 0
                    // and size+1 serve as wraparound edges (see onPageSelected and SlideShowTask).
                    fragment_factory_slideview_viewpager.setCurrentItem(factory_adInfoList.size() > 1 ? 1 : 0);
                    currentItem = fragment_factory_slideview_viewpager.getCurrentItem();
                    if (factory_adInfoList.size() != 0) {
                        tv_fadver_num.setText("1/" + factory_adInfoList.size());
                    }
                    //开始轮播效果滚动图片
                    startPlay();
                    break;
                case 2:
                    String[] strArray = (String[]) msg.obj;
                    List<H_FactoryInfo> pageList = AsynExcuteFactory.getNetWorkerInstance().getFactoryInfo(strArray[1]);

                    //判断是加载更多还是第一次加载
                    if ("loadMore".equalsIgnoreCase(strArray[0])) {
                        // UP加载更多
                        if (pageList == null || pageList.size() == 0) {
                            // loadMore already post-incremented page when it sent the request, so
                            // an empty reply undoes it. Example: page 2 sends "2" and becomes 3;
                            // an empty reply puts it back to 2.
                            if (page > 1) {
                                page--;
                            }
                        } else {
                            // Skips a reply whose items are all already present, as judged by
                            // H_FactoryInfo.equals, so a repeated page is not appended twice.
                            if (!list.containsAll(pageList)) {
                                list.addAll(pageList);
                            }
                        }
                    } else if ("initData".equalsIgnoreCase(strArray[0])) {
                        // DOWN刷新加载
                        if (pageList != null) {
                            // A null reply on refresh keeps the old list rather than blanking the
                            // grid.
                            list = pageList;
                        }
                    }
                    LogUtils.Loge("", "factory当前是第" + page + "页");

                    // tempList keeps the main list so that leaving search can restore it; clearing
                    // researchList makes grid clicks index the main list again.
                    tempList = list;
                    researchList = null;

                    // A new adapter is built on every page arrival, which also replaces whatever
                    // search results were shown.
                    adapter = new Fragment_factory_gridview_adapter(getActivity(), list);
                    fragment_factory_gridview.setAdapter(adapter);// 为GridView设置适配器
                    break;
            }
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NotifyActivityListener, otherwise this cast throws
        // ClassCastException on attach.
        listener = (NotifyActivityListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root_factory = inflater.inflate(R.layout.fragment_factory, container, false);// 关联布局

        return root_factory;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载Layout中的组件
        list = new ArrayList<H_FactoryInfo>();
        // initData's threads start before the views below are looked up, but their messages run on
        // this same main thread only after this method returns, so the fields are set by then.
        page = 1;
        initData();

        // Views are found through the activity, so these ids must be inside the activity's
        // attached view hierarchy.
        ll = (LinearLayout) getActivity().findViewById(R.id.fragment_factory_ll);
        //viewpager
        fragment_factory_slideview_viewpager = (ViewPager) getActivity()
                .findViewById(R.id.fragment_factory_slideview_viewpager);
        // 广告条数显示
        tv_fadver_num = (TextView) getActivity().findViewById(R.id.tv_fadver_num);


        //上拉下拉控件
        pullToRefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pull_factory_to_refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        //girdview
        fragment_factory_gridview = (GridView) getActivity().findViewById(R.id.fragment_factory_gridview);
        fragment_factory_gridview.setOnItemClickListener(this);

        fragment_factory_slideview_viewpager.setOnPageChangeListener(this);
        fragment_factory_slideview_viewpager.setOnTouchListener(new mViewPagerOnTouchListener());

        receiver = new FragmentFactoryReceiver();
        IntentFilter filter = new IntentFilter("fragment_factory_register");
        // Registered here and unregistered in onDestroy; the receiver handles advert reloads,
        // location changes, search results and the return from search.
        getActivity().registerReceiver(receiver, filter);


    }


    // 异步线程加载
    public void initData() {
        // Performs both requests in order on one thread: first the adverts (message 1), then page
        // "0" of the factory list for the current location (message 2).
        new Thread() {
            @Override
            public void run() {
                String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=17";
                String factory_adData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(adpath);
                Message mpd = handle.obtainMessage(1, factory_adData);
                handle.sendMessage(mpd);

                String province = null;
                String city = null;
                Map<String, String> locationInfo = BaseApplication.locationInfo_;
                // If either province or city is empty, the same fixed string is sent for both, so
                // a partial location is never used.
                if (!TextUtils.isEmpty(locationInfo.get("province")) && !TextUtils.isEmpty(locationInfo.get("city"))) {
                    province = locationInfo.get("province");
                    city = locationInfo.get("city");
                } else {
                    province = "全国";
                    city = "全国";
                }
                String path = Constants.SERVER+"/mallApp/webmain/fuser.htm";

                String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, "page", "0", "prov", province, "city", city);

                String[] strArray = {"initData", data};
                Message msg = handle.obtainMessage(2, strArray);
                handle.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Indexes the search results while a search is active, otherwise the main list, so
        // position must match the adapter currently shown.
        List<H_FactoryInfo> list = tempList;
        if (researchList != null)
            list = researchList;

        Intent intent = new Intent(getActivity(),
                Factory_or_shop_details_Activity.class);
        intent.addFlags(1);
        intent.putExtra("id", list.get(position).getRluid());
        startActivity(intent);
    }


    /**
     * 搜索的数据为空时候的UI
     */
    private void showListViewIsNull() {
        // The last child of ll tells which view is showing: a LinearLayout means the empty-result
        // panel is already present, so it is never added twice.
        if (fragment_factory_gridview != null && ll != null) {
            View v = ll.getChildAt(ll.getChildCount() - 1);
            if (!(v instanceof LinearLayout)) {
                ll.removeView(pullToRefreshLayout);
                childLinearLayout = new LinearLayout(getActivity());
                childLinearLayout.setOrientation(LinearLayout.VERTICAL);

                TextView tv1 = new TextView(getActivity());
                tv1.setText("  " + getActivity().getString(R.string.research_is_no_result));
                tv1.setTextSize(25);
                tv1.setTextColor(getResources().getColor(R.color.grey));
                // Height 0 with weights 5 and 1 splits the panel vertically 5:1 between the
                // message and the back link.
                tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5));
                TextView tv2 = new TextView(getActivity());
                tv2.setTextSize(20);
                tv2.setTextColor(getResources().getColor(R.color.orange));
                tv2.setText(getActivity().getString(R.string.back));
                tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));

                childLinearLayout.addView(tv1);
                childLinearLayout.addView(tv2);
                ll.addView(childLinearLayout);

                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undoes the panel: puts the pull layout back, reattaches the adapter to
                        // the main list, leaves search mode and tells the activity.
                        if (adapter != null) {
                            if (ll == null) {
                                ll = (LinearLayout) childLinearLayout.getParent();
                            }
                            ll.removeView(childLinearLayout);
                            ll.addView(pullToRefreshLayout);
                            fragment_factory_gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged(list);

                            researchList = null;
                            listener.notifyActivityBackChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new service object is created on every resume.
        service = new FragmentHomeService(getActivity());
        //开始轮播效果滚动图片
        startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止滚动图片
        stopPlay();
    }

    /**
     * Runs on the executor thread and only computes the next index; the page change itself is
     * posted to the main thread through handler.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (fragment_factory_slideview_viewpager) {
                // Cycles over size+2 padded positions. Example with 3 ads: 3 becomes 4, and
                // onPageSelected(4) then jumps back to 1.
                currentItem = (currentItem + 1) % (factory_adInfoList.size() + 2);
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    // ================================轮播=================================================
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Animated move; if it lands on an edge page, onPageSelected redirects it.
            fragment_factory_slideview_viewpager.setCurrentItem(currentItem);
        }
    };
    private SlideShowTask sLideShowTask;
    private static final int TIME_DELAY = 3;
    private static final int TIME_INTERVAL = 3;

    /**
     * Only plays with more than one ad. Any running executor is shut down first, and a new one is
     * built because a shut-down executor cannot be reused. The first tick comes 3 seconds after
     * start, then one every 3 seconds.
     */
    private void startPlay() {
        if (factory_adInfoList != null && factory_adInfoList.size() > 1) {
            //停止播放
            stopPlay();
            if (sLideShowTask == null) {
                sLideShowTask = new SlideShowTask();
            }
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(sLideShowTask, TIME_DELAY,
                    TIME_INTERVAL, TimeUnit.SECONDS);
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // After shutdown no further periodic runs start; currentItem keeps its value for the
            // next startPlay.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 滑动ViewPager事件
     */
    private class mViewPagerOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch other than ACTION_UP pauses the carousel, and lifting the finger restarts
            // it. Returning false lets the ViewPager still handle the swipe itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //开始播放
                startPlay();
            } else {
                // 停止播放
                stopPlay();
            }
            return false;
        }
    }

    /**
     * Next page number to request; initData always sends "0", and the first load-more after a
     * refresh sends "1" and leaves page at 2.
     */
    int page = 1;

    /**
     * Blocking network call, so it is run on a worker thread (see onLoadMore); the reply is merged
     * by handle under the "loadMore" mode.
     */
    public void loadMore() {
        LogUtils.Loge("", "123");
        String province = null;
        String city = null;
        Map<String, String> locationInfo = BaseApplication.locationInfo_;
        if (!TextUtils.isEmpty(locationInfo.get("province")) && !TextUtils.isEmpty(locationInfo.get("city"))) {
            province = locationInfo.get("province");
            city = locationInfo.get("city");
        } else {
            province = "全国";
            city = "全国";
        }
        String path = Constants.SERVER+"/mallApp/webmain/fuser.htm";
        String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, "page", (page++) + "", "prov", province, "city", city);
        String[] strArray = {"loadMore", data};
        Message msg = handle.obtainMessage(2, strArray);
        handle.sendMessage(msg);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        if (factory_adInfoList.size() > 1) {
            if (position != 0 && position != factory_adInfoList.size() + 1) {
                tv_fadver_num.setText(position + "/" + factory_adInfoList.size());
            }
        }
        // Edge pages jump without animation to their real twin: 0 goes to the last ad and size+1
        // to the first. The jump selects a new page, so this method runs again and updates the
        // counter.
        if (position == 0) {
            currentItem = factory_adInfoList.size();
            fragment_factory_slideview_viewpager.setCurrentItem(currentItem, false);
        } else if (position == factory_adInfoList.size() + 1) {
            currentItem = 1;
            fragment_factory_slideview_viewpager.setCurrentItem(currentItem, false);
        }

    }

    // =========================广播接收器==============================

    class FragmentFactoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts whose flags equal exactly 100 reload only the adverts on a new thread;
            // the grid is left alone.
            if (100 == intent.getFlags()) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=17";
                        String factory_adData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(adpath);
                        Message mpd = handle.obtainMessage(1, factory_adData);
                        handle.sendMessage(mpd);
                    }
                }).start();

            }

            // 刷新数据
            else if ("localInfo".equalsIgnoreCase(intent.getStringExtra("localInfo"))) {
                // A "localInfo" extra equal to "localInfo" reloads adverts and the first page,
                // picking up the current location.
                initData();
            } else {
                // Without a "notify" extra the default 1 takes the search branch; 0 means return
                // from search.
                int notify = intent.getIntExtra("notify", 1);
                if (notify == 0) {//代表返回
                    View v = ll.getChildAt(ll.getChildCount() - 1);
                    if (v instanceof LinearLayout) {
                        childLinearLayout = (LinearLayout) v;
                        ll.removeView(childLinearLayout);
                        ll.addView(pullToRefreshLayout);
                    }
                    if (adapter != null) {
                        researchList = null;
                        // Restores the main data kept in tempList; list itself is never replaced
                        // by search results.
                        list = tempList;
                        adapter.notifyDataSetChanged(list);
                    }
                } else {
                    listener.notifyActivityMenuChanged();
                    String json = intent.getStringExtra("json");
                    // Parses the search JSON from the broadcast on the main thread; the result is
                    // kept in researchList so grid clicks open the matching entry.
                    researchList = AsynExcuteFactory.getNetWorkerInstance().getFactoryInfoForSrearch("fuser", json);
                    if (researchList != null && researchList.size() != 0) {
                        View v = ll.getChildAt(ll.getChildCount() - 1);
                        if (v instanceof LinearLayout) {
                            ll.removeView(v);
                            ll.addView(pullToRefreshLayout);
                        }
                        // Search results can arrive before the first page; the adapter is then
                        // created over the still-empty main list before being switched to the
                        // results.
                        if (adapter == null) {
                            adapter = new Fragment_factory_gridview_adapter(getActivity(), list);
                            fragment_factory_gridview.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged(researchList);
                    } else {
                        showListViewIsNull();
                    }
                }


            }
        }
    }

    // ===================================================================
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            page = 1;
            initData();
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            loadMore();
                        }
                    }).start();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 3000);
        }

    }
}

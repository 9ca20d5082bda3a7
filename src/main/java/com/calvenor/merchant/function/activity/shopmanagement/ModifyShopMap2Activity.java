/*
 * Shows a web map page in a WebView so the user can place a shop location, seeds the page with the
 * address passed in the intent, and returns the chosen coordinates. When a page load finishes,
 * onPageFinished sends the address as JSON to the page's getResults function. The page talks back
 * through the bridge methods getLat, LOG and emitMsg. The first valid getLat call only enables the
 * confirm button, which asks the page to run getConfirmLocation; any later getLat call posts the
 * updated AddressBase on the event bus and closes the screen. Error codes from the page open a
 * retry dialog that may send the address again.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.function.bean.AddressBase;
import com.calvenor.merchant.utils.AddressJsonBuilder;

import org.json.JSONException;

/*店铺定位*/
@SuppressLint("JavascriptInterface")
public class ModifyShopMap2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Same object as the activity; used as the dialog context inside the bridge and WebViewClient
     * callbacks.
     */
    private Context context;
    /**
     * Read once from the intent in loadAddress, then filled with coordinates by getLat; this is
     * the object posted on the event bus. It stays null when the extra is absent, and then
     * onPageFinished sends nothing.
     */
    private AddressBase address;
    private WebView webView;
    private View rootLayout;
    private Button confirmButton;
    private boolean active;
    /**
     * True until the first valid getLat call. It decides whether a coordinate report only enables
     * the confirm button or is taken as the final choice.
     */
    private boolean firstLocation = true;



    /**
     * Order matters here. The address is read before the page load starts, so onPageFinished has
     * it. bindViews must run before any WebView setting because it is the only place that assigns
     * webView.
     */
    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        //加载地址
        loadAddress();

        // 初始化标题栏
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.hideLine();
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 绑定控件
        bindViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        webView.setWebViewClient(webViewClient);
        // JavaScript must be on for the getResults and getConfirmLocation calls. The same holds
        // for the bridge registered below, which exposes this activity's @JavascriptInterface
        // methods to the page under the name android.
        settings.setJavaScriptEnabled(true);
        //设置是否开启DOM存储API权限，默认false，未开启，设置为true，WebView能够使用DOM storage API
        settings.setDomStorageEnabled(false);
        //数据库存储API是在HTML5中引入的，但是它不是标准，而是WHATWG提供的一份独立规范。
        settings.setDatabaseEnabled(false);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置与js交互的权限
        webView.addJavascriptInterface(this, "android");
        // With LOAD_NO_CACHE the page is fetched from the network on every open. The end of this
        // load triggers onPageFinished, which seeds the address.
        webView.loadUrl("https://www.merchant-map.example/map/up_location.html");

    }
    /**
     * Reads the address stored under the extra key ACT_BEAN_EXTRAS_KEY; a missing extra leaves
     * address null.
     */
    private void loadAddress(){
        address = (AddressBase) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) && c != '\u2028' && c != '\u2029') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_shop_map2;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "店铺定位";
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }


    /**
     * Assigns webView, confirmButton and rootLayout, so it has to run before the WebView is
     * configured in initViews.
     */
    public void bindViews() {
        confirmButton = (Button) findViewById(R.id.btn);
        rootLayout = findViewById(R.id.ll_all);
        webView = (WebView)findViewById(R.id.wv);
        // The empty listener makes the root layout clickable, so taps on it are consumed there and
        // do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logs the coordinates held now, then asks the page to run getConfirmLocation. Any
        // coordinates it produces arrive later through the bridge, not as a result of this call.
        if (v.getId() == R.id.btn) {
            //拿标注的经纬度
            LogUtils.logInfo("mConentLatLng : ",address.getLatitude() + ", " + address.getLongitude());
            webView.loadUrl("javascript:getConfirmLocation()");
        }
    }

    //拿标注的经纬度
    @JavascriptInterface
    public void getLat(String latlng){
        Log.i("HousingMapfragment","Object :"+latlng);
        // Expects longitude first, then latitude, separated by a comma. For 116.40,39.90 the
        // longitude becomes 116.40 and the latitude 39.90. An empty string, or one without a
        // comma, is ignored.
        if(!TextUtils.isEmpty(latlng)&& latlng.contains(",")){
            String[] split = latlng.split(",");
            address.setLatitude(split[1]);
            address.setLongitude(split[0]);
            // The first valid report only enables the confirm button. Every later one is taken as
            // the confirmed location: the updated address is posted to event bus subscribers and
            // the screen closes.
            if(firstLocation){
                firstLocation = false;
                // Bridge calls arrive off the UI thread, so the button change is posted back with
                // runOnUiThread.
                new Thread(){
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                confirmButton.setEnabled(true);
                            }
                        });
                    }
                }.start();
            }else {
                //发值传出去
                EventBusHelper.getInstance().post(address);
                finish();
            }
        }
    }

    /**
     * Lets the page write lines to the Android log under the same tag the other bridge methods
     * use.
     */
    @JavascriptInterface
    public void LOG(String object){
        Log.i("HousingMapfragment","LOG :"+object);
    }
    /**
     * 根据页面返回的代码弹出对应提示
     * */
    @JavascriptInterface
    public void emitMsg(String code){
        // Maps page codes to dialog types: 100 to 1, 111 to 2 and 222 to 3. Any other code is only
        // logged.
        Log.i("HousingMapfragment","code :"+code);
        switch(code){
            case "100":
                showErrorDialog(1);
                break;
            case "111":
                showErrorDialog(2);
                break;
            case "222":
                showErrorDialog(3);
                break;
            default:break;
        }
    }

    /**
     * Type 1 shows the network_anomaly string, type 2 housing_txt142 and type 3 map_prompt. All
     * three share one retry button, whose action depends on the type.
     */
    private void showErrorDialog(final int type){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.title_dialog));
        if(type == 1){
            builder.setMessage(context.getResources().getString(R.string.network_anomaly));
        }else if(type == 2){
            builder.setMessage(context.getResources().getString(R.string.housing_txt142));
        }else if(type == 3){
            builder.setMessage(context.getResources().getString(R.string.map_prompt));
        }
        builder.setPositiveButton(context.getResources().getString(R.string.retry),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type 1 sends the address to the page again, in the same way onPageFinished does.
                if(type == 1){
                    // Coordinates are sent only when both are non-empty and neither parses to
                    // zero. The empty checks come first, so parseDouble never sees an empty
                    // string. A latitude of "0" therefore falls to the branch that sends empty
                    // coordinates.
                    if(address!=null
                            && !TextUtils.isEmpty(address.getLatitude())
                            && !TextUtils.isEmpty(address.getLongitude())
                            && Double.parseDouble(address.getLatitude())!=0
                            && Double.parseDouble(address.getLongitude())!=0){
                        try {
                            webView.loadUrl("javascript:getResults('"+escapeJs(AddressJsonBuilder.buildAddressParams("",
                                    address.getProvinceName(),
                                    address.getCityName(),
                                    address.getCountyName(),"",
                                    address.getAddress(),"",
                                    address.getLatitude(),address.getLongitude()))+"')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        new Thread(){
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            webView.loadUrl("javascript:getResults('"+escapeJs(AddressJsonBuilder.buildAddressParams("",
                                                    address.getProvinceName(),
                                                    address.getCityName(),
                                                    address.getCountyName(),"",
                                                    address.getAddress(),"",
                                                    "",""))+"')");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }.start();

                    }
                }else if(type == 2){
                    // Type 2 closes the screen on the UI thread.
                    new Thread(){
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                    }.start();
                }else if(type == 3){
                    dialog.dismiss();
                }
                // Every type ends with the dialog dismissed; the type-3 branch adds nothing beyond
                // this.
                dialog.dismiss();
            }
        });
        // The bridge calls emitMsg on its own thread; the dialog is shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Seeds the page on every completed load and handles certificate errors. It is installed in
     * initViews before the first loadUrl.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing is sent when no address came with the intent.
            if(address != null){
                //有经纬度
                if(!TextUtils.isEmpty(address.getLatitude())
                        && !TextUtils.isEmpty(address.getLongitude())
                        && Double.parseDouble(address.getLatitude())!=0
                        && Double.parseDouble(address.getLongitude())!=0){
                    try {
                        // The JSON from AddressJsonBuilder is escaped and wrapped in single
                        // quotes, so the page receives it as one string argument to getResults.
                        webView.loadUrl("javascript:getResults('"+escapeJs(AddressJsonBuilder.buildAddressParams("",
                                address.getProvinceName(),
                                address.getCityName(),address.getCountyName(),"",
                                address.getAddress(),"",address.getLatitude(),address.getLongitude()))+"')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {//无经纬度

                    // Without usable coordinates, the province, city, county and street are still
                    // sent, with empty strings in the two coordinate slots.
                    try {
                        webView.loadUrl("javascript:getResults('"+escapeJs(AddressJsonBuilder.buildAddressParams("",
                                address.getProvinceName(),
                                address.getCityName(),
                                address.getCountyName(),"",
                                address.getAddress(),"","",""))+"')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // WebViewClient callbacks run on the UI thread, so this dialog is shown directly,
            // without runOnUiThread.
            AlertDialog.Builder builder = new AlertDialog.Builder( context);
            builder.setMessage("ssl证书验证失败");
            // A page whose certificate fails is never loaded; the dialog only tells the user so.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons cancel the load; the handler is never told to proceed.
                    handler.cancel();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // Back also cancels, acting on key-up only. Returning true consumes the key, so the
            // dialog's default back handling does not run.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }

            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    /**
     * Tears the WebView down in order. Content and history are cleared first, then it is detached
     * from its parent, then destroyed, since WebView must be out of the view tree before
     * destroy(). Nulling the field makes the guard skip this on a repeat call.
     */
    @Override
    protected void onDestroy() {
        if(webView != null){
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        active = false;
    }
}

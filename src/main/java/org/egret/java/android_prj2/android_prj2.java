/*
 * Hosts an HTML5 game engine inside an Android activity and connects it to a platform SDK in both
 * directions. onCreate registers an SDK listener that sends every SDK callback to the game as
 * JSON, initialises the SDK, and then either starts the engine at once or shows a loading layout
 * and hands control to HotUpdate. runGameAfterHotUpdate is the public entry that finishes engine
 * setup from an extracted zip path. Messages from the game arrive through the "sendToNative"
 * interface installed by setInterfaces, where an integer cmd picks a loading-view update or an SDK
 * call. The engineInited flag guards the engine lifecycle calls, and most other lifecycle
 * callbacks are forwarded to SPluginWrapper.
 */
package org.egret.java.android_prj2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class android_prj2 extends Activity {

    /**
     * Callback type handed to setRuntimeInterface; the engine passes each message from the game
     * script as a single string.
     */
    private interface IRuntimeInterface {
        void callback(String message);
    }

    static final String EGRET_ROOT = "egret";



    protected static final String TAG = "android_prj2";
    /**
     * Bundle name used in two ways: as the bare loader URL in mode 0, and appended to the server
     * folder in mode 1.
     */
    static final String EGRET_PUBLISH_ZIP = "game_code_171010141647.zip";
    /**
     * Chooses the start path in onCreate; with true, the else branch runs, and engine
     * initialisation waits for runGameAfterHotUpdate.
     */
    private static boolean UseCustomHotUpdate = true;
    
    private EgretGameEngine gameEngine;
    private String loaderUrl;
    private String egretRoot;
    private String gameId;
    private String updateUrl;
    
    /**
     * When true, getGameOptions adds the GL view flag and a plugin configuration; it starts false
     * and no method here assigns it.
     */
    private boolean bUsingPlugin = false;
    /**
     * Set right after game_engine_init in either start path; onResume, onPause and the back key
     * check it so that no engine call runs while the custom hot update is still in progress.
     */
    private boolean engineInited = false;

    private HotUpdate hotUpdate = null;  //自定义热更新管理器
    /**
     * Assigned only in the custom hot update branch of onCreate, as are the two text views below;
     * game messages 1 to 3 act on them.
     */
    private View loadingView = null;     //自定义loading 界面view
    private TextView progressText = null;//自定义loading界面的txt控件
    private TextView tipsText = null;       //自定义loading界面的txt控件

    /**
     * @param loaderMode 加载模式
     */
    private void setLoaderUrl(int loaderMode) {
        // Mode 1 points both URLs at a fixed HTTP server folder, mode 2 clears both, and mode 0 or
        // any other value loads the bundled zip by name with no update URL.
        switch (loaderMode) {
        	case 1:
	        	loaderUrl = "http://192.168.10.65/egret-game/" + EGRET_PUBLISH_ZIP;
	        	updateUrl = "http://192.168.10.65/egret-game/";
        		break;
        	case 2:
            	loaderUrl = "";
            	updateUrl = "";
            	break;
        	case 0:
        	default:
        		loaderUrl = EGRET_PUBLISH_ZIP;
        		updateUrl = "";
        		break;
        }
    }

    /**
     * Builds a new map from the current fields on every call, so loaderUrl and updateUrl must be
     * assigned first; after hot update, for example, it yields loaderUrl "" and updateUrl equal to
     * the zip path.
     */
    private HashMap<String, Object> getGameOptions() {
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("egret.runtime.egretRoot", egretRoot);//runtime资源绝对路径
        options.put("egret.runtime.gameId", gameId);//项目id
        options.put("egret.runtime.loaderUrl", loaderUrl);//项目资源的加载路径
        options.put("egret.runtime.updateUrl", updateUrl);//热更新路径
        if (bUsingPlugin) {
            options.put("egret.runtime.gl2jniview","true");
            String pc = "{'plugins':[{'name':'androidca','class':'org.egret.egretframeworknative.CameraAudio','types':'jar,so'}]}";
            options.put("egret.runtime.pluginconfiguration", pc);//插件配置
        }
        return options;
    }
    /**
     * 引擎初始化之前 初始化SDK
     * @param savedInstanceState 已保存实例状态
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each SDK callback becomes {"cmd": tag, "result": params} and goes to the game through
        // the engine's "sendToJS" interface. Because result holds a JSON string rather than an
        // object, the game must parse it again: tag 3 with {uid=7} gives
        // {"cmd":3,"result":"{\"uid\":\"7\"}"}.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int tag, final Map<String, String> params) {
            	JSONObject jsonObject = new JSONObject();
            	try {
            		jsonObject.putOpt("cmd", tag);
            		jsonObject.putOpt("result", mapToJsonString(params));
            	}
            	catch (Exception e) {
            		// On an encoding error, the partly filled object is still sent below.
            		System.out.println("encode json error.");
            	}

            	gameEngine.callEgretInterface("sendToJS",jsonObject.toString());


            	System.out.println("///////////////////////////////////"+jsonObject.toString());
            }
        });

        Map<String, String> config = new HashMap<>();
        config.put("name", "暴打主公");
        config.put("shortName", "bdzg");
        config.put("direction", "1");
        SYSDK.getInstance().setDebug(false);
        SYSDK.getInstance().init(this, config);

        // requestWindowFeature must come before any setContentView, and both branches below set
        // content only after this point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化游戏引擎 - 设置游戏相关参数
        egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath();
        // The same id is passed to the engine options and to HotUpdate.
        gameId = "local";

        gameEngine = new EgretGameEngine();
       
        if(!UseCustomHotUpdate) {
            //选择资源加载方式
            setLoaderUrl(0);

            // Engine setup order: options, loading view, interfaces, init. Only after init is the
            // engine view made the content.
            HashMap<String, Object> options = getGameOptions();
            gameEngine.game_engine_set_options(options);
            //自定义游戏loading界面显示
            gameEngine.game_engine_set_loading_view(new GameLoadingView(this));
            //设置框架和游戏之间的接口对象，从而能够双向之向数据交互。
            setInterfaces();

            //引擎初始化
            gameEngine.game_engine_init(this);
            engineInited = true;

            System.out.println("h5打印，系统热更新界面。。。。。。。。。" + System.currentTimeMillis());

            //设置为内容View
            setContentView(gameEngine.game_engine_get_view_set_top());
            System.out.println("h5打印，打开界面。。。。。。。。。" + System.currentTimeMillis());

        } else {
            //转入自定义实现热更新逻辑
            loadingView = this.getLayoutInflater().inflate(R.layout.loading_bg, null);
            setContentView(loadingView);
            progressText = loadingView.findViewById(R.id.textView);
            tipsText = loadingView.findViewById(R.id.textView3);

            System.out.println("h5打印，自定义热更新界面。。。。。。。。。");

            hotUpdate = new HotUpdate(this, gameId); //自定义实现热更新逻辑

            // engineInited stays false here until runGameAfterHotUpdate completes the engine
            // setup.
            hotUpdate.doLoadGame(); //转入自定义实现热更新逻辑
        }
        
    }
    


    @Override
    protected void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    /**
     * 引擎生命周期事件，onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
        // This is skipped while the custom hot update is still running, because the engine is not
        // yet initialised.
        if (engineInited) {
        	gameEngine.game_engine_onResume();
        }
    }

    /**
     * 引擎生命周期事件，onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
        if (engineInited) {
        	gameEngine.game_engine_onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(
                newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(
                hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(
                outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

    /**
     * 处理按键事件：返回键停止引擎并结束界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled;
    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
                // The engine is stopped only if it was initialised, and then the activity
                // finishes. Returning true without calling the superclass bypasses its default
                // back-key handling.
                if (engineInited) {
                    gameEngine.game_engine_onStop();
                }
                finish();
    			handled = true;
    			break;
    		default:
    			handled = super.onKeyDown(keyCode, event);
    	}
        return handled;
    }

    private void setInterfaces() {
        // The game sends a JSON string whose integer "cmd" selects the action. Values 1 to 3 drive
        // the custom loading view, 4 to 12 call the platform SDK, and any other value is ignored.
        // A JSONException from parsing or reading a key is printed, and the message is dropped.
        gameEngine.setRuntimeInterface("sendToNative", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Map<String, String> data = new HashMap<String, String>();
                Map<String, String> result = new HashMap<String, String>();
                int cmd = -1;
                Log.d("android_prj2", message);
                System.out.println("h5打印，接收到egret消息："+message);
                try {
                    if (message != null) {
                        JSONObject jsonObject = new JSONObject(message);
                        // The value is cast to Integer, so the game must send cmd as a JSON
                        // integer such as 4, not "4" or 4.0.
                        cmd = (int) jsonObject.get("cmd");
                        switch (cmd) {
                            case 1://隐藏 loading 界面

                                loadingView.setVisibility(View.GONE);
                                break;
                            case 2://更新读取进度文字
                                // Any JSON value in "d" is displayed through toString:
                                // {"cmd":2,"d":45} shows "45".
                                progressText.setText(jsonObject.get("d").toString());
                                break;
                            case 3://更新提示语
                                tipsText.setText(jsonObject.get("d").toString());
                                break;
                            case 4://用于登陆
                                System.out.println("h5打印，11111111："+message);
                                SYSDKPlatform.getInstance().doLogin();
                                break;
                            case 5://设置角色信息
                            	// "data" must be a JSON object. Each of its values is flattened to
                            	// a string before setRoleInfo, so {"roleLevel":12} becomes
                            	// roleLevel=12.
                            	if (jsonObject.get("data") != null) {
                                    jsonObject = (JSONObject) jsonObject.get("data");
                                    System.out.println("!!!!!!!"+jsonObject);
                                    Iterator<String> it = jsonObject.keys();

                                    // A failure while copying ends the loop, and setRoleInfo still
                                    // receives whatever keys were copied before it.
                                    try {

                                        while (it.hasNext()) {
                                            String key = it.next();
                                            data.put(key, jsonObject.get(key).toString());
                                        }
                                    } catch (Exception e) {
                                        System.out.println(e.toString());
                                    }
                                }
                            	  System.out.println("!!!!!!!!!"+data);
                                SYSDKPlatform.getInstance().setRoleInfo(data);

                                System.out.println("-----------------------------------cmd:5已完成-----------------------");
                                break;

                            case 6://用于切换账号
                                SYSDKPlatform.getInstance().doAccountSwitch();

                                System.out.println("-----------------------------------cmd:6已完成-----------------------");
                                break;


                            case 7://用于支付
                            // Same flattening as cmd 5, but into the separate result map, which
                            // becomes the payment parameters for doPay.
                            if (jsonObject.get("data") != null) {
                                jsonObject = (JSONObject) jsonObject.get("data");
                                Iterator<String> it = jsonObject.keys();

                                try {
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        result.put(key, jsonObject.get(key).toString());
                                    }
                                } catch (Exception e) {
                                    System.out.println(e.toString());
                                }
                            }
                            SYSDKPlatform.getInstance().doPay(result);
                            System.out.println("-----------------------------------cmd:7已完成-----------------------");
                            break;

                            case 8://退出调用
                            SYSDKPlatform.getInstance().doExit();

                            System.out.println("-----------------------------------cmd:8已完成-----------------------");
                            break;

                            case 9://角色升级
                                // Level 0 is passed if no data was read.
                                int roleLevel = 0;
                                if (jsonObject.get("data") != null) {
                                    jsonObject = (JSONObject) jsonObject.get("data");
                                    // The value goes through toString before parseInt, so both 12
                                    // and "12" give level 12.
                                    roleLevel = Integer.parseInt(jsonObject.get("roleLevel").toString());
                                }
                            	SYSDKPlatform.getInstance().onRoleLevelUpgrade(roleLevel);

                                System.out.println("-----------------------------------cmd:9已完成-----------------------");
                                break;
                            case 10://角色改名
                            	// An empty name is passed if no data was read.
                            	String roleName = "";
                                if (jsonObject.get("data") != null) {
                                    jsonObject = (JSONObject) jsonObject.get("data");
                                    roleName = jsonObject.get("newRoleName").toString();
                                }
                            	SYSDKPlatform.getInstance().onRoleNameUpdate(roleName);

                                System.out.println("-----------------------------------cmd:10已完成-----------------------");
                                break;
                            case 11://防沉迷查询
                                SYSDKPlatform.getInstance().doAntiAddictionQuery();
                                break;
                            case 12://进入平台
                                SYSDKPlatform.getInstance().doEnterPlatform();
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }


    /**
     * Turns a string map into JSON text: {a=1} gives {"a":"1"}. A null or empty map returns ""
     * rather than "{}", and an exception during building also returns "", since result is assigned
     * only after the loop finishes.
     */
    private String mapToJsonString(Map<String, String> params) {
    	String result = "";
    	if (params == null || params.isEmpty()) {
    		return result;
    	}
    	JSONObject jsonobj = new JSONObject(); 
    	try {
	    	for (Map.Entry<String, String> entry:params.entrySet()) {
	    		jsonobj.putOpt(entry.getKey(), entry.getValue());
	    	}
	    	result = jsonobj.toString();
    	}
    	catch(Exception exception) {
    	}
    	return result;
    }
    

    /**
     * Second half of the custom start path, which receives the path of the updated game zip. After
     * the engine is initialised, its view replaces the loading layout as content, and the loading
     * layout is then added back on top.
     */
    public void runGameAfterHotUpdate(String zipInFile) {

        System.out.println("h5打印，热更新完成，开始执行代码逻辑");

        // An empty loader URL with the zip path as update URL makes getGameOptions point the
        // engine at the downloaded bundle.
        loaderUrl = "";

        updateUrl = zipInFile;

        HashMap<String, Object> options = getGameOptions();
        gameEngine.game_engine_set_options(options);
        // Interfaces are registered before init, as in the direct path, so loading messages from
        // the game reach this activity.
        setInterfaces();

        //引擎初始化
   	    gameEngine.game_engine_init(this);
        engineInited = true;

        //设置为内容View
        setContentView(gameEngine.game_engine_get_view());

        //引擎初始化后，ContentView就变成了显示游戏内容窗口，所以设置的loadingView要置顶
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // setContentView above detached loadingView from the window, so it can be re-added here.
        // Full-size and layered over the game view, it stays visible until the game sends cmd 1.
        addContentView(loadingView, params);

        System.out.println("-------设定要指定任务--------");
    }
    
}

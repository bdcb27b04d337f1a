/*
 * Runs three worker threads. Each thread pulls data commands from its own queue and routes them by
 * command type. Quote results and pushes (module 90000 or 90009) go to the quote controller with
 * the ID normalized to 90000. Trade data (90002) goes to the trade data manager. Other commands
 * are packed into Bundles and posted to the main handler; when a custom login page is in use and
 * the top page is not 820111, they are also posted to the SDK login handler. Status changes also
 * record the shared quote connection status, decide whether to reconnect, and fire local
 * broadcasts. start launches the threads, and stop only clears the shared running flag.
 */
package com.galrero.uimanager.uicontroll;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.network.PbNetworkManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.sdk.PbKitSdkData;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbDataLoopThread {
  public Thread threadA, threadB, threadC;
  public PbDataLoopQueue queueA;
  public PbDataLoopQueue queueB;
  public PbDataLoopQueue queueC;
  /**
   * Written by start and stop and read by all three worker loops. It is volatile so that a stop
   * called on another thread is seen at each loop's next check.
   */
  public volatile boolean running;
  /**
   * Receives messages 1000 to 1004 with the command's fields in a Bundle. It may be null, in which
   * case the dispatch methods skip that post.
   */
  public Handler handler;
  /**
   * Starts null in the constructor. getHQService fills its module object on demand through the
   * kit's module query.
   */
  public PbModuleObject hqModuleObject;

  public PbDataLoopThread(PbDataLoopQueue queueA, PbDataLoopQueue queueB, PbDataLoopQueue queueC, Handler handler) {
    this.running = false;
    this.hqModuleObject = null;
    this.queueA = queueA;
    this.queueB = queueB;
    this.queueC = queueC;
    this.handler = handler;
  }

  /**
   * Each thread dispatches on itself whatever its queue's getCommand returns, so the handler
   * methods below can run at the same time on three threads.
   */
  public void start() {
    running = true;
    threadA = new Thread(new Runnable() {

      @Override
      public void run() {
        // The flag is checked only between commands, so stop takes effect only after the current
        // getCommand returns and its command has been dispatched.
        while (running) {
          PbDataCommand command = queueA.getCommand();
          dispatchByType(command);
        }
      }
    });
    threadA.start();
    threadB = new Thread(new Runnable() {

      @Override
      public void run() {
        while (running) {
          PbDataCommand command = queueB.getCommand();
          dispatchByType(command);
        }
      }
    });
    threadB.start();
    threadC = new Thread(new Runnable() {

      @Override
      public void run() {
        while (running) {
          PbDataCommand command = queueC.getCommand();
          dispatchByType(command);
        }
      }
    });
    threadC.start();
  }

  /**
   * Clears the flag without interrupting or joining the threads. Each loop exits at its next
   * check.
   */
  public void stop() {
    running = false;
  }

  public final void dispatchByType(PbDataCommand mCommand) {
    // A null command is dropped here. Types outside 0 to 4 also fall through the switch and are
    // dropped.
    if (mCommand == null) {
      return;
    }
    int commandType = mCommand.mCommandType;
    // 0:数据返回 1:分帧数据 2:推送 3:超时 4:状态变化
    switch (commandType) {
      case 0:
        handleDataReturn(mCommand);
        break;
      case 1:
        handleFrameData(mCommand);
        break;
      case 2:
        handleDataPush(mCommand);
        break;
      case 3:
        dispatchQueryTimeout(mCommand);
        break;
      case 4:
        handleStatusChange(mCommand);
        break;
    }
  }

  /**
   * Lets the startup query manager react to the timeout first. It then posts what 1003 with the
   * request identifiers only, and no JSON payload.
   */
  public final void dispatchQueryTimeout(PbDataCommand mCommand) {
    PbHQStartQueryManager.getInstance().processHQStartupQueryTimeout(mCommand);
    if (null != handler) {
      Message msg = handler.obtainMessage();
      msg.what = 1003;
      Bundle bundle = new Bundle();
      bundle.putInt("moduleId", mCommand.mModuleID);
      bundle.putInt("reservId", mCommand.mReservid);
      bundle.putInt("owner", mCommand.mhOwner);
      bundle.putInt("recver", mCommand.mhRecv);
      bundle.putInt("requestNO", mCommand.mReqNo);
      bundle.putInt("functionNO", mCommand.mFunctionNo);
      msg.setData(bundle);
      handler.sendMessage(msg);
    }
    // The same message goes to the SDK login handler only when a custom login page is configured
    // and the top page ID is not 820111. This guard recurs in every dispatch path.
    if (PbKitSdkData.getInstance().isUseCustomLoginPage() && (PbUIManager.getInstance().getTopPageId() != 820111)) {
      Handler customHandler = PbKitSdkData.getInstance().getLoginHandle();
      if (customHandler != null) {
        Message msg = customHandler.obtainMessage();
        msg.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", mCommand.mModuleID);
        bundle.putInt("reservId", mCommand.mReservid);
        bundle.putInt("owner", mCommand.mhOwner);
        bundle.putInt("recver", mCommand.mhRecv);
        bundle.putInt("requestNO", mCommand.mReqNo);
        bundle.putInt("functionNO", mCommand.mFunctionNo);
        msg.setData(bundle);
        customHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Quote results are checked for name-table and market-status replies and then handed to the
   * quote controller. Results from other modules get trade parsing for 90002 and a what 1000
   * message carrying the full reply.
   */
  public final void handleDataReturn(PbDataCommand mCommand) {
    int moduleId = mCommand.mModuleID;
    int funId = mCommand.mFunctionNo;
    JSONObject jData = mCommand.mJsonData;
    if (moduleId == 90000 || moduleId == 90009) {
      switch (funId) {
        // For function 15, each entry of Data carries its market ID under key 11. If any ID is
        // 1020, 1021, 1090 or 1091, the whole list is broadcast. For example, markets [1000, 1021]
        // give one broadcast carrying both IDs.
        case 15:
          boolean needNotifyMarketChanged = false;
          // 码表返回，如果包含特殊市场，则需要广播给相应市场的界面
          if(jData != null) {
            PbLog.d("==>nametable request return",jData.toJSONString());
            ArrayList<Integer> updateMarkets = new ArrayList<>();
            JSONArray marketArray = (JSONArray) jData.get("Data");
            if(marketArray != null && marketArray.size()>0){
              for (Object item : marketArray){
                updateMarkets.add(PbSTD.StringToInt(((JSONObject) item).getAsString("11")));
              }
              for (Integer market : updateMarkets){
                if(isSpecialMarket(market)){
                  needNotifyMarketChanged = true;
                  break;
                }
              }
              if(needNotifyMarketChanged){
                //发送更新了码表的广播
                broadcastNameTableChanged(updateMarkets);
              }
            }
          }
          break;
        // Functions 17 and 25 carry market status, which can trigger name-table refreshes. The
        // boolean that handleMarketStatus returns is not used on this path.
        case 17:
        case 25:
          PbLog.d("==>all return","HQFN_MKSTATUS 市场状态改变!");
          handleMarketStatus(jData);
          break;
      }
      // Rewrites 90009 to 90000 on the command itself before the controller call, so downstream
      // code sees one quote module ID.
      mCommand.mModuleID = 90000;
      PbHQController.getInstance().onDataAllReturn(mCommand.mModuleID, mCommand.mReservid, mCommand.mhOwner,
          mCommand.mhRecv, mCommand.mReqNo, mCommand.mFunctionNo, mCommand.mErrorcode, mCommand.mIsLastPack, mCommand.mJsonDataSize,
          mCommand.mJsonData);
    } else {
      if (moduleId == 90002) {
        // Trade replies with function 0 skip parsing but are still posted to the handlers below.
        if (funId != 0) {
          PbJYDataManager.getInstance().parseJYData(jData, funId, mCommand.mErrorcode, mCommand.mhOwner, mCommand.mhRecv, mCommand.mReservid,mCommand.mReqNo);
        }

      }
      // Posts what 1000 with every routing field, the error code, the last-pack flag, the size and
      // the JSON payload under jData. The local moduleId keeps the value read before any rewrite.
      if (null != handler) {
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", moduleId);
        bundle.putInt("reservId", mCommand.mReservid);
        bundle.putInt("owner", mCommand.mhOwner);
        bundle.putInt("recver", mCommand.mhRecv);
        bundle.putInt("requestNO", mCommand.mReqNo);
        bundle.putInt("functionNO", funId);
        bundle.putLong("errorCode", mCommand.mErrorcode);
        bundle.putInt("isLastPack", mCommand.mIsLastPack);
        bundle.putInt("size", mCommand.mJsonDataSize);
        bundle.putSerializable("jData", mCommand.mJsonData);
        bundle.putSerializable("jData", mCommand.mJsonData);
        msg.setData(bundle);
        handler.sendMessage(msg);
      }
      Handler customHandler = PbKitSdkData.getInstance().getLoginHandle();
      if (PbKitSdkData.getInstance().isUseCustomLoginPage() && (PbUIManager.getInstance().getTopPageId() != 820111)
          && customHandler != null) {
        Message msg = customHandler.obtainMessage();
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", moduleId);
        bundle.putInt("reservId", mCommand.mReservid);
        bundle.putInt("owner", mCommand.mhOwner);
        bundle.putInt("recver", mCommand.mhRecv);
        bundle.putInt("requestNO", mCommand.mReqNo);
        bundle.putInt("functionNO", funId);
        bundle.putLong("errorCode", mCommand.mErrorcode);
        bundle.putInt("isLastPack", mCommand.mIsLastPack);
        bundle.putInt("size", mCommand.mJsonDataSize);
        bundle.putSerializable("jData", mCommand.mJsonData);
        bundle.putSerializable("jData", mCommand.mJsonData);
        msg.setData(bundle);
        customHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Framed data is only forwarded, as what 1001 with the total and current frame numbers so the
   * receiver can join the parts. Nothing is sent to the login handler on this path.
   */
  public final void handleFrameData(PbDataCommand mCommand) {
    if (null != handler) {
      Message msg = handler.obtainMessage();
      msg.what = 1001;
      Bundle bundle = new Bundle();
      bundle.putInt("moduleId", mCommand.mModuleID);
      bundle.putInt("reservId", mCommand.mReservid);
      bundle.putInt("owner", mCommand.mhOwner);
      bundle.putInt("recver", mCommand.mhRecv);
      bundle.putInt("requestNO", mCommand.mReqNo);
      bundle.putInt("functionNO", mCommand.mFunctionNo);
      bundle.putInt("allFrame", mCommand.mAllFrame);
      bundle.putInt("currentFrame", mCommand.mCurFrame);
      bundle.putInt("size", mCommand.mJsonDataSize);
      bundle.putSerializable("jData", mCommand.mJsonData);
      msg.setData(bundle);
      handler.sendMessage(msg);
    }
  }

  /**
   * Quote pushes go to the controller with the module ID normalized to 90000 and are not posted to
   * either handler. Other pushes get trade parsing, the counter-message scan and then what 1002
   * posts.
   */
  public final void handleDataPush(PbDataCommand mCommand) {
    int moduleId = mCommand.mModuleID;
    int funId = mCommand.mFunctionNo;
    JSONObject jData = mCommand.mJsonData;
    if (moduleId == 90000 || moduleId == 90009) {
      mCommand.mModuleID = 90000;
      PbHQController.getInstance().onDataPush(mCommand.mModuleID, mCommand.mReservid, mCommand.mFunctionNo, mCommand.mJsonDataSize,
          mCommand.mJsonData);
    } else {
      if (moduleId == 90002) {
        PbJYDataManager.getInstance().parseJYPushData(jData, funId, mCommand.mErrorcode, mCommand.mReservid);
        // After parsing, the trade push is also checked for the login event handled in
        // handleTradeLogin.
        handleTradeLogin(jData, funId, mCommand.mErrorcode, mCommand.mReservid);
      }
      // Function 57002 pushes carry a data array. Each item whose key 897 equals "3" has its key
      // 898 text broadcast as a counter message. For example, items with 897 values 1 and 3 give
      // exactly one broadcast.
      if (funId == 57002) {
        if (jData != null) {
          JSONArray array = (JSONArray) jData.get("data");
          if ((array != null) && (array.size() > 0)) {
            for (int i = 0; i < array.size(); i++) {
              JSONObject obj = (JSONObject) array.get(i);
              String pushType = obj.getAsString("897");
              String pushData = obj.getAsString("898");
              if (!TextUtils.isEmpty(pushType) && TextUtils.equals(pushType, "3")) {
                sendCounterMessage(pushData);
              }
            }
          }
        }
      }
      if (null != handler) {
        Message msg = handler.obtainMessage();
        msg.what = 1002;
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", mCommand.mModuleID);
        bundle.putInt("reservId", mCommand.mReservid);
        bundle.putInt("functionNO", mCommand.mFunctionNo);
        bundle.putInt("size", mCommand.mJsonDataSize);
        bundle.putSerializable("jData", mCommand.mJsonData);
        msg.setData(bundle);
        handler.sendMessage(msg);
      }
      if (PbKitSdkData.getInstance().isUseCustomLoginPage() && (PbUIManager.getInstance().getTopPageId() != 820111)) {
        Handler customHandler = PbKitSdkData.getInstance().getLoginHandle();
        if (customHandler != null) {
          Message msg = customHandler.obtainMessage();
          msg.what = 1002;
          Bundle bundle = new Bundle();
          bundle.putInt("moduleId", mCommand.mModuleID);
          bundle.putInt("reservId", mCommand.mReservid);
          bundle.putInt("functionNO", mCommand.mFunctionNo);
          bundle.putInt("size", mCommand.mJsonDataSize);
          bundle.putSerializable("jData", mCommand.mJsonData);
          msg.setData(bundle);
          customHandler.sendMessage(msg);
        }
      }
    }
  }

  /**
   * Acts only on function 56004 for a reserve ID that has current trade data. A missing user gives
   * an empty login type, which never matches "6".
   */
  public final void handleTradeLogin(JSONObject jData, int funId, long errorCode, int reservId) {
    PbUser user = PbJYDataManager.getInstance().getUserByCid(reservId);
    String loginType = user == null ? "" : user.getLoginType();

    if (funId == 56004) {
      boolean isCurrentUser = PbJYDataManager.getInstance().getCurrentTradeData(reservId) == null ? false : true;
      if (!isCurrentUser || jData == null) {
        return;
      }
      int type = PbSTD.StringToInt(jData.getAsString("223"));
      // When key 223 parses to 5 and the login type is "6", it waits 1500 ms. It then sends the
      // unify broadcast with 1 and clears the global flag, so later pushes find it false and send
      // nothing.
      if (5 == type && loginType.equals("6")) {
        // This local main-looper handler shadows the field, so the delayed task always runs on the
        // UI thread, whatever the field holds.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

          @Override
          public void run() {
            if (PbGlobalData.getInstance().getShowHYDialog()) {
              sendUnifyBroadcast(1);
              PbGlobalData.getInstance().setShowHYDialog(false);
            }
          }
        }, 1500);
      }
    }
  }

  /**
   * needPush decides whether the main handler gets the what 1004 message. needModuleHandler
   * decides whether the quote controller is told and whether the payload is attached to both 1004
   * messages.
   */
  public final void handleStatusChange(PbDataCommand mCommand) {
    int statusModuleID = mCommand.mModuleID;
    int status = mCommand.mStatus;
    JSONObject jJsonData = mCommand.mJsonData;
    boolean needPush = true;
    boolean needModuleHandler = false;
    if (90000 == statusModuleID) {
      // Both quote modules store the raw status in the shared connection manager before any case
      // handling.
      PbHQConnectManager.getInstance().hqStatus = status;
      switch (status) {
        case 17:
        case 25:
          PbLog.d("==>push", "HQFN_MKSTATUS 市场状态改变!");
          // Statuses 17 and 25 are posted to the main handler only if parsing yields at least one
          // market entry.
          needPush = handleMarketStatus(jJsonData);
          break;
        case 20:
          needModuleHandler = true;
          sendConnectStatus(status);
          break;
        // This status is logged and kept from the main handler. The login-handler post below does
        // not consult needPush.
        case 268435456:
          PbLog.d("hq==>" + jJsonData);
          needPush = false;
          break;
        case 1: {
          PbLog.d("processStatusChange HQS_COM_DISCONNET");
          // A disconnect that arrives before any quote connect was requested returns at once. No
          // broadcast, controller call or handler message follows.
          if (!PbGlobalData.mIsCalledHQConnect) {
            return;
          }

          sendConnectStatus(status);
          // Reconnect is refused when ErrID is -1000 or lower and the quote login has not
          // completed. It is also refused when ErrID is -1112, which instead broadcasts the limit
          // notice. For example, ErrID -1001 before login leads to no reconnect, and the
          // controller is informed.
          boolean bReconnect = true;
          if (jJsonData != null) {
            String ErrID = jJsonData.getAsString("ErrID");
            if (ErrID != null && !ErrID.isEmpty() && (PbSTD.StringToInt(ErrID) <= -1000)) {
              if (!PbHQConnectManager.getInstance().isHqAlreadyLogin()) {
                String Error = jJsonData.getAsString("Error");
                PbLog.d("bReconnect = false, jData:" + jJsonData.toString());
                bReconnect = false;
              }
            }
            if (TextUtils.equals(ErrID, "-1112")) {
              bReconnect = false;
              sendHqLimitReconnect();
            }
          }
          // With reconnect allowed, the cases run in this order. isHKWaiPan without a quote login
          // only informs the controller. Guest mode with network reconnects unless the top page is
          // 805024 or 800000. An expired cloud token or no network posts the auth-expiry message.
          // Otherwise the same page check decides.
          if (bReconnect) {
            if (PbGlobalData.getInstance().isHKWaiPan() && !PbGlobalData.getInstance().isHQLogin()) {
              needModuleHandler = true;
            } else {
              //游客模式且网络可用
              if (PbGlobalData.getInstance().isGuestLogin() && PbNetworkManager.getInstance().getNetWorkStatus()) {
                //顶层页面不是这两个页面时才重连
                if (PbUIManager.getInstance().getTopPageId() != 805024
                    && PbUIManager.getInstance().getTopPageId() != 800000) {
                  PbLog.d("HQReconnect guestlogin");
                  PbHQController.getInstance().HQReConnect(-1);
                } else {
                  needModuleHandler = true;
                }
              } else if (PbGlobalData.getInstance().isCloudCertifyTokenExpired()
                  || !PbNetworkManager.getInstance().getNetWorkStatus()) {
                needModuleHandler = true;
                sendAuthExpired();
                PbLog.d("CloudCertifyTokenExpired");
              } else {
                //顶层页面不是这两个页面时才重连
                if (PbUIManager.getInstance().getTopPageId() != 805024
                        && PbUIManager.getInstance().getTopPageId() != 800000) {
                  PbHQController.getInstance().HQReConnect(-1);
                  PbLog.d("HQReconnect");
                } else {
                  needModuleHandler = true;
                }
              }
            }
          } else {
            needModuleHandler = true;
          }
        }
        break;
        case 2:
          sendConnectStatus(status);
          PbLog.d("HQREconnect connecting");
          break;
        // Statuses 3 to 5 change nothing beyond the stored status, and status 2 only broadcasts.
        // Any unlisted status informs the controller.
        case 3:
        case 4:
        case 5:
          break;
        default:
          needModuleHandler = true;
          break;
      }

      if (needModuleHandler) {
        PbHQController.getInstance().onModuleCurStatus(mCommand.mModuleID, mCommand.mReservid, mCommand.mStatus,
            mCommand.mJsonDataSize, mCommand.mJsonData);
      }
    } else if (90009 == statusModuleID) {
      PbHQConnectManager.getInstance().hqStatus = status;
      switch (status) {
        case 20:
          needModuleHandler = true;
          break;
        case 1: {
          PbLog.d("processStatusChange HQS_COM_DISCONNET");
          needModuleHandler = true;
          break;
        }
        case 2:
          PbLog.d("HQREconnect connecting");
          break;
        case 3:
        case 4:
        case 5:
          break;
        default:
          needModuleHandler = true;
          break;
      }

      if (needModuleHandler) {
        PbHQController.getInstance().onModuleCurStatus(mCommand.mModuleID, mCommand.mReservid, mCommand.mStatus,
            mCommand.mJsonDataSize, mCommand.mJsonData);
      }
    }
    // Module IDs other than the two quote ones skip both tables and reach this point with needPush
    // true and needModuleHandler false, so their 1004 messages carry no payload.
    PbLog.d("processStatusChange before send: ModuleId:" + statusModuleID + ";State:" + status + " function:"
        + mCommand.mFunctionNo);
    if (null != handler && needPush) {
      Message msg = handler.obtainMessage();
      msg.what = 1004;
      Bundle bundle = new Bundle();
      bundle.putInt("moduleId", statusModuleID);
      bundle.putInt("reservId", mCommand.mReservid);
      bundle.putInt("status", mCommand.mStatus);
      bundle.putInt("size", mCommand.mJsonDataSize);
      if (needModuleHandler) {
        bundle.putSerializable("jData", mCommand.mJsonData);
      }
      msg.setData(bundle);
      handler.sendMessage(msg);
    }
    if (PbKitSdkData.getInstance().isUseCustomLoginPage() && (PbUIManager.getInstance().getTopPageId() != 820111)) {
      Handler customHandler = PbKitSdkData.getInstance().getLoginHandle();
      if (customHandler != null) {
        Message msg = customHandler.obtainMessage();
        msg.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", statusModuleID);
        bundle.putInt("reservId", mCommand.mReservid);
        bundle.putInt("status", mCommand.mStatus);
        bundle.putInt("size", mCommand.mJsonDataSize);
        if (needModuleHandler) {
          bundle.putSerializable("jData", mCommand.mJsonData);
        }
        msg.setData(bundle);
        customHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Sends a local broadcast on the app context, with action pbunifyhandle and the given result as
   * handletype.
   */
  public final void sendUnifyBroadcast(int result) {
    LocalBroadcastManager loBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
    Intent intent = new Intent();
    // 设置过滤关键字
    intent.setAction("pbunifyhandle");
    // 传递数据
    intent.putExtra("handletype", result);
    // 执行广播
    loBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Posts what 2000 on the main handler with module 90000 and a JSON payload holding the expiry
   * text and err 0.
   */
  public final void sendAuthExpired() {
    Message msg = handler.obtainMessage();
    msg.what = 2000;
    Bundle bundle = new Bundle();
    JSONObject jData = new JSONObject();
    jData.put("data", "认证过期");
    jData.put("err", 0);
    bundle.putSerializable("moduleId", 90000);
    bundle.putSerializable("jData", jData);
    msg.setData(bundle);
    handler.sendMessage(msg);
  }

  /**
   * A broadcast with no extras, sent when a disconnect carries ErrID -1112.
   */
  public final void sendHqLimitReconnect() {
    LocalBroadcastManager loLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
    Intent intent = new Intent();
    // 设置过滤关键字
    intent.setAction("hqLimitReConnect");
    // 执行广播
    loLocalBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Returns true only when parsing yields a non-empty array. For each JSONObject entry it asks the
   * quote service to refresh the name table, so N entries trigger N refreshes.
   */
  public final boolean handleMarketStatus(JSONObject jJsonData) {
    boolean needModuleHandler = false;
    JSONArray jaMarketStatus = PbHQDataManager.getInstance().parseMarketStatusData(jJsonData);
    if (jaMarketStatus != null && jaMarketStatus.size() > 0) {
      needModuleHandler = true;
    }
    if ((jaMarketStatus != null) && (jaMarketStatus.size() > 0)) {
      for (Object info : jaMarketStatus) {
        if (info instanceof JSONObject) {
          PbLog.d("==>请求码表",
              ((JSONObject) info).toJSONString());
          getHQService().refreshNametable();
        }
      }
    }
    return needModuleHandler;
  }

  /**
   * 广播码表更新消息
   */
  public final void broadcastNameTableChanged(ArrayList<Integer> updateMarkets) {
    // Sets the global reload flag and restarts the startup base-data query before announcing the
    // changed markets to local receivers.
    PbGlobalData.neeedReloadqiQuanFragment = true;
    PbHQStartQueryManager.getInstance().setBaseDataNeedRequestAgain();
    PbHQStartQueryManager.getInstance().startQuery();
    LocalBroadcastManager loLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
    Intent intent = new Intent();
    // 设置过滤关键字
    intent.setAction("HQ_NAME_TABLE_CHANGED");
    // 传递数据
    intent.putIntegerArrayListExtra("HQ_NAME_TABLE_CHANGED_MARKETS", updateMarkets);
    // 执行广播
    loLocalBroadcastManager.sendBroadcast(intent);
  }

  /**
   * 根据市场ID判断是否为特殊市场
   */
  public final boolean isSpecialMarket(Integer market) {
    return market == 1021 || market == 1020 || market == 1090 || market ==
	     1091;
  }

  /**
   * Puts the push text under pbcountermessage. Because setAction replaces the earlier value, the
   * intent is sent with the action PbBroadCastManager.action.
   */
  public final void sendCounterMessage(String result) {
    Intent intent = new Intent();
    // 设置过滤关键字
    intent.setAction("pbcountermessageaction");
    // 传递数据
    intent.putExtra("pbcountermessage",
        result);
    // 设置过滤关键字
    intent.setAction("PbBroadCastManager.action");
    // 发出广播
    LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext()).sendBroadcast(intent);
  }

  /**
   * Broadcasts the raw status number under hqConnectStatus. It is called for statuses 1, 2 and 20
   * of module 90000.
   */
  public final void sendConnectStatus(int connectStatus) {
    LocalBroadcastManager loLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
    Intent intent = new Intent();
    // 设置过滤关键字
    intent.setAction("hqConnectStatusChange");
    // 传递数据
    intent.putExtra("hqConnectStatus", connectStatus);
    // 执行广播
    loLocalBroadcastManager.sendBroadcast(intent);
  }

  /**
   * Queries the module only while its object is empty, so later calls reuse the stored service.
   * The result is cast to the quote service type.
   */
  public final PbHQService getHQService() {
    if (null != hqModuleObject && null == hqModuleObject.mModuleObj) {
      PbKitMain.getInstance().queryModule("PbModuleHQ", 0, hqModuleObject);
    }
    return (PbHQService) hqModuleObject.mModuleObj;
  }

}

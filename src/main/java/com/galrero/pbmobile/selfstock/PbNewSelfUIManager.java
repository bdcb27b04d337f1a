/*
 * Shows the dialogs and pop-up windows for adding, renaming and editing self groups and for
 * switching a contract to its main contract, then reports results to the caller through
 * PbOnSelfChangeListener. The lazily created singleton keeps no state of its own. Each method
 * builds a window or PbAlertDialog and shows it over the activity's content view. Its callbacks
 * either change data through PbNewSelfDataManager or only notify the listener:
 * onSelfContractChange for contract changes, onSelfGroupChange for group changes. Adding contracts
 * goes straight to the data manager when there is at most one group, and otherwise opens the
 * group-choice window.
 */
package com.galrero.pbmobile.selfstock;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.selfstock.view.PbAddSelfGroupWindow;
import com.galrero.pbmobile.selfstock.view.PbEditSelfGroupWindow;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbNewSelfUIManager {
    private static PbNewSelfUIManager instance;

    /**
     * Synchronized so that two threads calling at the same time on first use cannot each create an
     * instance.
     */
    public synchronized static PbNewSelfUIManager getInstance() {
        if (instance == null)
            instance = new PbNewSelfUIManager();
        return instance;
    }

    private PbNewSelfUIManager() {
    }

    /**
     * The return value depends on the path taken: -3 means the group-choice window was opened and
     * nothing has been added yet, so the outcome arrives later through the listener. Otherwise the
     * value is whatever addToSelf returns. Example: with 2 groups this returns -3 at once; with 0
     * or 1 group the contracts are added right away.
     */
    public int addToSelfWithGroupChoose(final Activity activity, final PbOnSelfChangeListener listener, String sourceTag, ArrayList<PbCodeInfo> arrayList) {
        int ret;
        // The count is read once, so 0 and 1 both take the direct add path.
        int selfCount = PbNewSelfDataManager.getInstance().getSelfGroupCount();
        if (selfCount > 1) {
            // more than one group: let the user choose the target group
            ret = -3;
            // sourceTag is not passed to the window, and -1 is given as the source group index.
            editSelfGroup(activity, listener, arrayList, -1);
        } else {
            ret = PbNewSelfDataManager.getInstance().addToSelf
                    (
                            -1,
                            -1,
                            sourceTag,
                            arrayList
                    );
        }
        return ret;
    }

    public void addSelfGroup(final Activity activity, final PbOnSelfChangeListener listener) {
        if (activity != null) {
            // The group name chosen in the window is not used here; this code only dismisses the
            // window and notifies the listener.
            final PbAddSelfGroupWindow pbAddSelfGroupWindow = new PbAddSelfGroupWindow(activity);
            pbAddSelfGroupWindow.setConfirmListener(new PbAddSelfGroupWindow.AddSelfGroupConfirmInterface() {
                @Override
                public void onConfirm(String groupName) {
                    if (pbAddSelfGroupWindow != null) {
                        pbAddSelfGroupWindow.dismissWindow();
                    }
                    if (listener != null) {
                        listener.onSelfGroupChange();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            // Anchored on android.R.id.content, the root of the activity's own layout. With a null
            // activity nothing is shown and the listener is never called.
            pbAddSelfGroupWindow.showWindow(
                    activity,
                    activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    public void renameSelfGroup(final Activity activity, PbSelfGroup group, final PbOnSelfChangeListener listener) {
        if (activity != null) {
            final PbAddSelfGroupWindow pbAddSelfGroupWindow = new PbAddSelfGroupWindow(activity);
            // The only difference from addSelfGroup is this call, which puts the shared window
            // into rename mode for the given group.
            pbAddSelfGroupWindow.setRenameType(true, group);
            pbAddSelfGroupWindow.setConfirmListener(new PbAddSelfGroupWindow.AddSelfGroupConfirmInterface() {
                @Override
                public void onConfirm(String groupName) {
                    if (pbAddSelfGroupWindow != null) {
                        pbAddSelfGroupWindow.dismissWindow();
                    }
                    if (listener != null) {
                        listener.onSelfGroupChange();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            pbAddSelfGroupWindow.showWindow(
                    activity,
                    activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    public void removeSelfGroup(final Activity activity, final PbOnSelfChangeListener listener) {
        if (activity != null) {
            PbAlertDialog builder = new PbAlertDialog(activity).builder()
                    .setTitle("删除分组");
            builder.show();
        }
    }

    /**
     * Looks up the main contract for the contract's market and exchange contract ID, then takes
     * one of three paths. If the main contract is already in the group, it offers to delete the
     * current contract. If it is not, it offers to replace the current contract with it. If none
     * is found, it only informs the user. A null codeInfo returns without showing anything.
     */
    public void changeToZL(final PbCodeInfo codeInfo, int groupindex, final PbOnSelfChangeListener listener) {
        if (codeInfo == null) {
            return;
        }
        // A null result here leads to the "not found" dialog in the last branch.
        final PbCodeInfo zlCodeInfo = PbDataTools.getQiHuoPinZhongZL(codeInfo.MarketID, codeInfo.ExchContractID);
        if (zlCodeInfo != null) {
            // Copied into a final local so the anonymous click listeners below can capture it.
            final int groupId = groupindex;
            // If the main contract is already in this group, replacing the current contract would
            // put it there twice, so deletion is offered instead.
            if (PbNewSelfDataManager.getInstance().isExistInSelfGroup(zlCodeInfo, groupId)) {
                String msg = String.format("主力合约（%s）已存在。是否删除当前合约（%s）？", zlCodeInfo.ContractName, codeInfo.ContractName);
                // The dialog is attached to the activity on top of PbActivityStack, not to a
                // passed-in activity. It cannot be cancelled by back or an outside touch, so the
                // user must press a button.
                PbAlertDialog builder = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                        .setTitle("提示")
                        .setMsg(msg)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbNewSelfDataManager.getInstance().removeContractInGroup(codeInfo, groupId);
                                if (listener != null) {
                                    listener.onSelfContractChange();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                builder.show();
            } else {
                String msg = String.format("是否将%s切换成主力合约（%s）？", codeInfo.ContractName, zlCodeInfo.ContractName);
                PbAlertDialog builder = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                        .setTitle("提示")
                        .setMsg(msg)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Swaps codeInfo for zlCodeInfo within the same group, and only
                                // after the user confirms.
                                PbNewSelfDataManager.getInstance().updateContractInGroup(codeInfo, zlCodeInfo, groupId);
                                if (listener != null) {
                                    listener.onSelfContractChange();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                builder.show();
            }
        } else {
            // Informational only: its button does nothing and the listener is not called.
            PbAlertDialog builder = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                    .setTitle("提示")
                    .setMsg("未找到有效的主力合约")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Single-contract variant: groupindex goes into the window's second constructor parameter, and
     * the source index is -1. A null codeInfo opens the window with an empty contract list.
     */
    public void editSelfGroup(final Activity activity, final PbOnSelfChangeListener listener, PbCodeInfo codeInfo, int groupindex) {      //打开设置自选编辑分组窗口
        if (activity != null) {
            final int groupId = groupindex;
            PbEditSelfGroupWindow editSelfGroupWindow = new PbEditSelfGroupWindow
                    (activity, 0, groupId, -1).build();
            // Capacity 1 because at most one contract is added.
            ArrayList<PbCodeInfo> arrayContract = new ArrayList<>(1);
            if (codeInfo != null) {
                arrayContract.add(codeInfo);
            }
            editSelfGroupWindow.setSelfDataAndParam(arrayContract, groupId, -1);
            editSelfGroupWindow.setOnConfirmListener(new PbEditSelfGroupWindow.IOnConfirmListener() {
                @Override
                public void onConfirmed() {
                    if (listener != null) {
                        listener.onSelfContractChange();
                    }
                }

                @Override
                public void onAddGroup(String s) {
                    if (listener != null) {
                        listener.onSelfGroupChange();
                    }
                }
            });
            // Shown at the bottom of the content view and centred horizontally, with no offset.
            editSelfGroupWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * List variant: the list is passed as given, the second window parameter is fixed at 0, and
     * sourceGroupIndex is passed through both to the constructor and to setSelfDataAndParam.
     */
    public void editSelfGroup(final Activity activity, final PbOnSelfChangeListener listener, ArrayList<PbCodeInfo> arrayContract, int sourceGroupIndex) {                        //打开设置自选编辑分组窗口
        if (activity != null) {
            PbEditSelfGroupWindow editSelfGroupWindow = new PbEditSelfGroupWindow
                    (activity, 0, 0, sourceGroupIndex).build();
            editSelfGroupWindow.setSelfDataAndParam(arrayContract, 0, sourceGroupIndex);
            editSelfGroupWindow.setOnConfirmListener(new PbEditSelfGroupWindow.IOnConfirmListener() {
                @Override
                public void onConfirmed() {
                    if (listener != null) {
                        listener.onSelfContractChange();
                    }
                }

                @Override
                public void onAddGroup(String s) {
                    if (listener != null) {
                        listener.onSelfGroupChange();
                    }
                }
            });
            editSelfGroupWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}

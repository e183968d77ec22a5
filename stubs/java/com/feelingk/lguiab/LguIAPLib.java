// Stand-in for LG U+'s in-app purchase activity: the purchase dialog reports an error for an empty app id or product
// id, else the user's cancel unless a test's own call to setPaid(true) made it paid.
package com.feelingk.lguiab;

import android.app.Activity;
import android.text.TextUtils;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {
    public static final int ERROR_INVALID_PARAMETER = 100;
    public static final int TYPE_PURCHASE = 5;

    private static boolean paid = false;
    private IAPLibSetting setting;

    public interface OnClientListener {
        void lguIABonWholeQuery(List productList);

        void lguIABonItemUseQuery(UseItemInfo useItemInfo);

        void lguIABonItemAuthInfo(ProductItemInfo productItemInfo);

        void lguIABonItemPurchaseComplete();

        boolean lguIABonItemQueryComplete();

        void lguIABonDlgPurchaseCancel();

        void lguIABonError(int errorCode, int type);

        void lguIABonDlgClick();
    }

    /** Only a test calls this: it makes the purchase dialog answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void LguIAPLibInit(IAPLibSetting setting) {
        this.setting = setting;
    }

    public void lguIABpopPurchaseDlg(Activity activity, String appId, String pid, String tid, String bpInfo,
            IAPLibSetting setting) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            this.setting.listener.lguIABonError(ERROR_INVALID_PARAMETER, TYPE_PURCHASE);
        } else if (paid) {
            this.setting.listener.lguIABonItemPurchaseComplete();
        } else {
            this.setting.listener.lguIABonDlgPurchaseCancel();
        }
    }
}

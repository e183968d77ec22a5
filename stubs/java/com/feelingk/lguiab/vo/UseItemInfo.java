// Stand-in for an LG U+ monthly product's use; the purchase flow makes none.
package com.feelingk.lguiab.vo;

public class UseItemInfo {
    private final String pid;
    private final String productName;
    private final int cnt;

    public UseItemInfo(String pid, String productName, int cnt) {
        this.pid = pid;
        this.productName = productName;
        this.cnt = cnt;
    }

    public String getPid() {
        return pid;
    }

    public String getProductName() {
        return productName;
    }

    public int getCnt() {
        return cnt;
    }
}

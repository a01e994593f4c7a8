package com.lz.localgameqslx.bean;

/**
 * A practice type that may be locked: scene is the bare mtype; locktype 0 none, 1 unlock by reward
 * ad or VIP, 2 VIP only; unlock is local state.
 */
public class LockPointBean {

    private String scene;
    private int locktype;
    private boolean unlock;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}

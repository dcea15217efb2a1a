/*
 * Holds what is known about one connection: a package name, a set of metadata strings and the
 * Apache MINA IoSession carrying it. Every field can be replaced through setters after
 * construction.
 */
package com.drarolin.robot.sdk.baseconnectivity;

import java.util.HashSet;
import java.util.Set;

import org.apache.mina.core.session.IoSession;

public class ConnectionInfo {
    private String mPackageName = null;
    private Set<String> mMetadata = new HashSet<>();
    private IoSession mIoSession = null;

    public ConnectionInfo(String packageName, Set<String> metadata, IoSession ioSession) {
        mPackageName = packageName;
        // Stores the caller's set itself, not a copy, so later changes on either side are seen by
        // both.
        mMetadata = metadata;
        mIoSession = ioSession;
    }
    
    /**
     * Leaves the package name and session null, with an empty metadata set.
     */
    public ConnectionInfo() {

    }

    public String getPackageName() {
        return mPackageName;
    }

    public Set<String> getMetadata() {
        return mMetadata;
    }

    public IoSession getIoSession() {
        return mIoSession;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setMetadata(Set metadata) {
        mMetadata = metadata;
    }

    public void setIoSession(IoSession ioSession) {
        mIoSession = ioSession;
    }

    /**
     * Empties the metadata set in place and drops the session but keeps the package name. A set
     * passed in from outside is emptied for its owner too.
     */
    public void clear(){
        mMetadata.clear();
        mIoSession = null;
    }

    @Override
    public String toString() {
        return "ConnectionInfo{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mMetadata=" + mMetadata +
                ", mIoSession=" + mIoSession +
                '}';
    }
}

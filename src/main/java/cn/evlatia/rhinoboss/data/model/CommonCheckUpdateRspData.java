/*
 * Describes the newest available app build. The outer object wraps a single Android section, and
 * AndroidData holds its version code and name, file URL, MD5 and SHA-256 hashes, a force flag and
 * release notes. Values are only stored and returned; nothing compares versions, downloads the
 * file or checks a hash. getAndroid returns null until setAndroid runs, so callers should check
 * for null before reading the version fields.
 */
package cn.evlatia.rhinoboss.data.model;

public class CommonCheckUpdateRspData {
    private AndroidData android;

    /**
     * Static, so an AndroidData can be built and filled without an outer instance.
     */
    public static class AndroidData {
        /**
         * Starts at 0, and forceUpdate at false, until their setters run.
         */
        private int lastVersionCode;
        private String lastVersionName;
        private String fileUrl;
        private String fileHashMD5;
        private String fileHashSHA256;
        private boolean forceUpdate;
        private String releaseNotes;

        public void setFileHashMD5(String fileHashMD5) {
            this.fileHashMD5 = fileHashMD5;
        }

        public void setFileHashSHA256(String fileHashSHA256) {
            this.fileHashSHA256 = fileHashSHA256;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setLastVersionCode(int lastVersionCode) {
            this.lastVersionCode = lastVersionCode;
        }

        public void setLastVersionName(String lastVersionName) {
            this.lastVersionName = lastVersionName;
        }

        public void setReleaseNotes(String releaseNotes) {
            this.releaseNotes = releaseNotes;
        }

        public int getLastVersionCode() {
            return lastVersionCode;
        }

        public String getLastVersionName() {
            return lastVersionName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileHashMD5() {
            return fileHashMD5;
        }

        public String getFileHashSHA256() {
            return fileHashSHA256;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getReleaseNotes() {
            return releaseNotes;
        }
    }

    public void setAndroid(AndroidData android) {
        this.android = android;
    }

    public AndroidData getAndroid() {
        return android;
    }
}

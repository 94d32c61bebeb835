/*
 * Mutable holder for the fields of a version-check answer, filled through its setters and read by
 * UpdateCheckCallback. getUpdateFlag returns code, which UpdateCheckCallback compares with the
 * new-version constant.
 */
package unnamed;

/**
 * Answer of the version check (UpdateUtil.parseVersionXml): the {@code <code>} is the update
 * flag and the first attribute of {@code <product>} is the version.
 */
public class VersionInfo {
    public String code;
    public String message;
    public String desc;
    public String downloadUrl;
    public String versionCode;

    public void setCode(String code) { this.code = code; }
    public void setMessage(String message) { this.message = message; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }

    public String getUpdateFlag() { return code; }
    public String getMessage() { return message; }
    public String getDesc() { return desc; }
    public String getDownloadUrl() { return downloadUrl; }
    /**
     * getVersion, getVersionName and getVersionNum all return versionCode, so they always agree
     * with each other.
     */
    public String getVersion() { return versionCode; }
    public String getVersionName() { return versionCode; }
    public String getVersionNum() { return versionCode; }
}

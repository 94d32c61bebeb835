/*
 * Immutable minimum log level built through Builder; a Builder whose setLevel is never called
 * builds level 0, the int default.
 */
package unnamed;

/**
 * 日志配置：输出的最低级别
 */
public class LogConfig {

    public final int level;

    public LogConfig(int level) {
        this.level = level;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int level;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(level);
        }
    }
}

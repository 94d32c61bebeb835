/*
 * There are two values, BIZ_CARD and TEXT; a switch over this type has only these two cases.
 */
package unnamed;

/**
 * 识别工具面板中的工具
 */
public enum OcrToolType {
    BIZ_CARD,
    TEXT
}

/*
 * Holds the attribute id array for the CropImageView styleable and the position of each attribute
 * within that array.
 */
package unnamed;

/**
 * Attribute indices of the CropImageView styleable.
 */
public final class CropImageViewStyleable {
    // aspectRatioX, aspectRatioY, fixAspectRatio, guidelines
    public static final int[] CropImageView = {
            2130968619,
            2130968620,
            2130968750,
            2130968765};
    /**
     * Indices 0 to 3 follow the order of the ids in the array above, so reordering the array means
     * changing these too.
     */
    public static final int CropImageView_aspectRatioX = 0;
    public static final int CropImageView_aspectRatioY = 1;
    public static final int CropImageView_fixAspectRatio = 2;
    public static final int CropImageView_guidelines = 3;
}

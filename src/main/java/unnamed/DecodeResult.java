/*
 * Mutable holder for one recognition result: text, source, type, language, image format, timing
 * and status, set through setters or by writing the public fields directly. retryCount, startTime,
 * endTime and status start at -1, so -1 means nothing has assigned them yet; points is set only
 * through a deprecated setter.
 */
package unnamed;

/**
 * 此类用于设置解析后的文本值。
 */
public final class DecodeResult {

	public String source;

	public int[] points;

	public String text;

	public int type;
	
	public String language;

	/**
	 * 是否最后一次识别到文字
	 */
	public boolean finished;

	/**
	 * 当前识别结果的重试次数
	 */
	public int retryCount = -1;

	/**
	 * 该条记录的开始时间
	 */
	public long startTime = -1;
	
	/**
	 * 该条记录的结束时间
	 */
	public long endTime = -1;

	/**
	 * 状态
	 */
	public int status = -1;

	/**
	 * 标注当前识别的图片格式
	 */
	public String format;

	/**
	 * 设置坐标
	 */
	@Deprecated
	public void setPoints(int[] points) {
		this.points = points;
	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 设置解析器
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * The only getter here; every other field is read directly, since all fields are public.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * 设置当前结果的重试次数
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * 设置当前图片格式
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * 设置当前结果是否最后一次的识别结果
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	/**
	 * 设置结束时间
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 设置来源
	 */
	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * 设置开始时间
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 设置业务状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}

/*
 * A clipboard entry: id, text, date and a flag for text delivered after a clip came in while the
 * input view was hidden. ClipboardDataDao stores it. Two entries are equal when their text
 * matches, whatever their id or date.
 */
package com.velvalia.hcicloudinput.ui.clipboard.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Date;

public class ClipboardData implements Comparable<ClipboardData>
{
	public Long id;

	public String text;
	public Date date;
	public boolean isFromBg;

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ClipboardData)
		{
			ClipboardData other = (ClipboardData) obj;
			return TextUtils.equals(this.getText(), other.getText());
		}
		else
		{
			// Any other type falls back to identity, so it is never equal.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode()
	{
		// Text only, as in equals.
		return text == null ? 0 : text.hashCode();
	}

	public ClipboardData(Long id, String text, Date date)
	{
		this(id, text, date, false);
	}

	public ClipboardData(Long id, String text, Date date, boolean isFromBg) {
		this.id = id;
		this.text = text;
		this.date = date;
		this.isFromBg = isFromBg;
	}

	public ClipboardData()
	{
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public Date getDate()
	{
		return this.date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public boolean isFromBg() {
		return this.isFromBg;
	}

	public void setFromBg(boolean fromBg) {
		isFromBg = fromBg;
	}

	/**
	 * The DAO uses getIsFromBg and setIsFromBg; isFromBg and setFromBg act on the same field.
	 */
	public boolean getIsFromBg() {
		return this.isFromBg;
	}

	public void setIsFromBg(boolean isFromBg) {
		this.isFromBg = isFromBg;
	}

	@Override
	public int compareTo(@NonNull ClipboardData o)
	{
		// Orders by date, oldest first. Both dates must be non-null, or this throws
		// NullPointerException.
		return this.date.compareTo(o.date);
	}
}

/*
 * Turns recognizer XML into a BizCardInfo in two passes. A pull-parser loop collects the cell
 * elements, taking each cell's item attribute from its start tag and its text attribute from the
 * result tag inside it. A second loop then maps each cell's item onto card fields. Single-valued
 * items (name, memo and the organization parts) overwrite earlier ones, while phone, email,
 * address, URL and IM items each append a new entry.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardParser {

	/**
	 * One recognized cell: item names the card field and text holds its value.
	 */
	static class VCardCell {
		public String item;
		public String text;
	}

	public static BizCardInfo parse(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		BizCardInfo bizCard = null;
		VCardCell currentCell = null;
		ArrayList<VCardCell> cellList = new ArrayList<>();

		try {
			parser.setInput(new StringReader(xml));
			// 获得事件的类型
			int eventType = parser.getEventType();
			// The card is created once setInput has succeeded, so a later parse error still
			// returns a partly filled card; if setInput or getEventType throws, null is returned.
			bizCard = new BizCardInfo();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("cell".equals(parser.getName())) {
							currentCell = new VCardCell();
							currentCell.item = parser.getAttributeValue(null, "item");
						} else if (("result").equals(parser.getName())) {
							// A result tag writes into the most recent cell, so when a cell holds
							// several result tags the last text wins.
							currentCell.text = parser.getAttributeValue(null, "text");
						}
						break;
					case XmlPullParser.END_TAG:
						// 如果遇到了结束标签,判读是否cell,是就将currentCell添加到cellList中
						if ("cell".equals(parser.getName())) {
							// Cells are collected at their end tag, in document order, which is
							// also the order the mapping pass applies them.
							cellList.add(currentCell);
						}
						break;
				}
				eventType = parser.next();
			}

			for (VCardCell cell : cellList) {
				// Items that match none of the names below are ignored.
				if (cell.item.equals("name")) {
					bizCard.name.fullName = cell.text;
				} else if (cell.item.equals("title")) {
					// title, org and department all write into the first organization, creating it
					// if the list is empty, so they merge into one entry whatever their order.
					if (bizCard.organizations.isEmpty()) {
						BizCardInfo.VCardOrganization organization = bizCard.new VCardOrganization();
						organization.title = cell.text;
						bizCard.organizations.add(organization);
					} else {
						bizCard.organizations.get(0).title = cell.text;
					}
				} else if (cell.item.equals("org")) {
					if (bizCard.organizations.isEmpty()) {
						BizCardInfo.VCardOrganization organization = bizCard.new VCardOrganization();
						organization.company = cell.text;
						bizCard.organizations.add(organization);
					} else {
						bizCard.organizations.get(0).company = cell.text;
					}
				} else if (cell.item.equals("department")) {
					if (bizCard.organizations.isEmpty()) {
						BizCardInfo.VCardOrganization organization = bizCard.new VCardOrganization();
						organization.department = cell.text;
						bizCard.organizations.add(organization);
					} else {
						bizCard.organizations.get(0).department = cell.text;
					}
				} else if (cell.item.equals("tel")) {
					BizCardInfo.VCardPhone vCardPhone = bizCard.new VCardPhone();
					// tel, tel_cell and fax share the phones list and differ only in the type
					// number stored: 3, 2 and 4.
					vCardPhone.type = 3;
					vCardPhone.number = cell.text;
					bizCard.phones.add(vCardPhone);
				} else if (cell.item.equals("tel_cell")) {
					BizCardInfo.VCardPhone vCardPhone = bizCard.new VCardPhone();
					vCardPhone.type = 2;
					vCardPhone.number = cell.text;
					bizCard.phones.add(vCardPhone);
				} else if (cell.item.equals("fax")) {
					BizCardInfo.VCardPhone vCardPhone = bizCard.new VCardPhone();
					vCardPhone.type = 4;
					vCardPhone.number = cell.text;
					bizCard.phones.add(vCardPhone);
				} else if (cell.item.equals("email")) {
					BizCardInfo.VCardEmail vCardEmail = bizCard.new VCardEmail();
					vCardEmail.type = 2;
					vCardEmail.address = cell.text;
					bizCard.emails.add(vCardEmail);
				} else if (cell.item.equals("adr")) {
					BizCardInfo.VCardAddress vCardAddress = bizCard.new VCardAddress();
					vCardAddress.type = 2;
					vCardAddress.address = cell.text;
					bizCard.addresses.add(vCardAddress);
				} else if (cell.item.equals("url")) {
					BizCardInfo.VCardUrl vCardUrl = bizCard.new VCardUrl();
					vCardUrl.type = 5;
					vCardUrl.url = cell.text;
					bizCard.urls.add(vCardUrl);
				} else if (cell.item.equals("impp")) {
					BizCardInfo.VCardImpp vCardImpp = bizCard.new VCardImpp();
					vCardImpp.type = 2;
					vCardImpp.handle = cell.text;
					bizCard.impps.add(vCardImpp);
				} else if (cell.item.equals("memo")) {
					bizCard.memo = cell.text;
				}
			}

		} catch (XmlPullParserException | IOException e) {
			// Parse and I/O errors are only printed; the method still returns whatever was built.
			e.printStackTrace();
		}

		return bizCard;
	}

}

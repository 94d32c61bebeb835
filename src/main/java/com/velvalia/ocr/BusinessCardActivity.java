/*
 * Shows the parsed result of a business-card OCR scan as an editable table and writes it into the
 * system contacts. onCreate reads an XML string from the launching intent, and parseResult turns
 * it into a RecognizeData model grouped by field index. initComponent then builds one table
 * section per field from that model. Row listeners change the model in place, and structural edits
 * (add, delete, key change) call notifyDataChanged, which discards the table and rebuilds it. The
 * confirm button runs save2Contacts, which inserts one raw contact and then one data row per
 * stored item.
 */
package com.velvalia.ocr;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity is also the click listener for the back and confirm buttons wired in onCreate.
 */
public class BusinessCardActivity extends Activity implements OnClickListener{

	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = this.getClass().getName();
	
	private LayoutInflater inflater;
	/**
	 * Container that initComponent empties and refills on every rebuild.
	 */
	private TableLayout tblResult;
	/** 识别数据 */
	private RecognizeData data;
	
	/**
	 * Builds the "add" row shown under each section. Its label is the add string followed by the
	 * field's display text. The image and the text share one listener, so a tap on either adds an
	 * item whose key is the first candidate key listed for that field and whose value is empty,
	 * then redraws the table so the new row shows up.
	 */
	private TableRow createControl(final String field) {
		TableRow row = (TableRow)inflater.inflate(R.layout.row_result_control, null);
		ImageView plus = (ImageView)row.findViewById(R.id.id_iv_plus);
		TextView tvAdd = (TextView)row.findViewById(R.id.id_tv_add);
		tvAdd.setText(getResources().getString(R.string.add) + RecognizeData.FIELD_TEXT_MAP.get(field));
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				data.addData(field, RecognizeData.FIELD_CANDIDATE_ARRAY_MAP.get(field)[0], "");
				notifyDataChanged();
			}
		};
		
		plus.setOnClickListener(listener);
		tvAdd.setOnClickListener(listener);
		
		return row;
	}
	
	private View createDivider() {
		RelativeLayout divider = (RelativeLayout)inflater.inflate(R.layout.row_result_divider, null);
		return divider;
	}
	
	/**
	 * Builds a fully editable row for one item: the value can be edited, the item can be deleted,
	 * and tapping the key area opens EditKeyActivity to change the key. The field and index are
	 * captured in the listeners, so they are only valid until the next rebuild. This is why delete
	 * and key changes redraw the whole table. Returns null when the model has no item at that
	 * position.
	 */
	private TableRow createEditableRow(final String field, final int index) {
		TableRow row = null;
		
		final RecognizeDataItem item = data.getDataItem(field, index);
		
		if(item != null) {
			row = (TableRow)inflater.inflate(R.layout.row_result_editable, null);
			TextView tvKey = (TextView)row.findViewById(R.id.id_tv_key);
			tvKey.setText(item.getKey());
			
			final EditText etValue = (EditText)row.findViewById(R.id.id_et_value);
			etValue.setText(item.getValue());
			
			etValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {
					
				}

				// Copies every edit straight into the model without rebuilding the table, so
				// typing never recreates the row being edited.
				@Override
				public void afterTextChanged(Editable editable) {
					data.updateValue(field, index, etValue.getText().toString());
				}
			});
			
			etValue.setOnTouchListener(new OnTouchListener() {
				// 解决ScrollView中嵌套EditText 上下滑动出现的问题
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false after this call lets the EditText handle the touch as usual;
					// the call only stops the parent from taking over the gesture.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			
			ImageView ivSub = (ImageView)row.findViewById(R.id.id_iv_sub);
			
			ivSub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removing an item shifts the indices of the items after it, so the table is
					// rebuilt to give every row its new index.
					data.delData(field, index);
					notifyDataChanged();
				}
			});
			
			RelativeLayout rltlyKey = (RelativeLayout)row.findViewById(R.id.id_rltly_key);
			
			rltlyKey.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field, index and current key travel as extras and come back in
					// onActivityResult, which applies the new key to the same position.
					Intent intent = new Intent(BusinessCardActivity.this, EditKeyActivity.class);
					intent.putExtra("field", field);
					intent.putExtra("index", index);
					intent.putExtra("key", item.getKey());
					startActivityForResult(intent, 0);
				}
			});
			
		}
		
		return row;
	}
	
	/**
	 * Builds a row where only the value can be edited. It has no delete button and no key editor,
	 * so its key stays fixed. initComponent uses it for the two sections that parseResult seeds
	 * with fixed keys. Returns null when no item exists at that index.
	 */
	private TableRow createRow(final String field, final int index) {
		TableRow row = null;
		RecognizeDataItem item = data.getDataItem(field, index);
		
		if(item != null) {
			row = (TableRow)inflater.inflate(R.layout.row_result_business_card, null);
			TextView tvKey = (TextView)row.findViewById(R.id.id_tv_key);
			tvKey.setText(item.getKey());
			
			final EditText etValue = (EditText)row.findViewById(R.id.id_et_value);
			etValue.setText(item.getValue());
			
			etValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable editable) {
					data.updateValue(field, index, etValue.getText().toString());
				}
			});
			
			etValue.setOnTouchListener(new OnTouchListener() {
				// 解决ScrollView中嵌套EditText 上下滑动出现的问题
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
		}
		return row;
	}
	
	/**
	 * Inflates a section header carrying the given text.
	 */
	private View createTitle(String title) {
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.row_result_title, null);
		TextView tvTitle = (TextView)layout.findViewById(R.id.id_tv_title);
		tvTitle.setText(title);
		return layout;
	}
	
	/**
	 * Maps an OCR item tag, case-insensitively, to the Chinese key used everywhere else. Several
	 * tags collapse onto one key, e.g. "tel" and "tel_org" both become 工作电话. Any tag not listed
	 * becomes 其他, which parseResult then skips.
	 */
	private String en2zh(String en) {
		String cn;
		if ("name".equalsIgnoreCase(en)) {
			cn = "姓名";
		} else if ("title".equalsIgnoreCase(en)
				|| "educate".equalsIgnoreCase(en)
				|| "role".equalsIgnoreCase(en)) {
			cn = "职位";
		} else if ("org".equalsIgnoreCase(en)) {
			cn = "公司";
		} else if ("department".equalsIgnoreCase(en)) {
			cn = "部门";
		} else if ("adr".equalsIgnoreCase(en)) {
			cn = "公司地址";
		} else if ("postalcode".equalsIgnoreCase(en)) {
			cn = "邮编";
		} else if ("tel".equalsIgnoreCase(en) || "tel_org".equalsIgnoreCase(en)) {
			cn = "工作电话";
		} else if ("tel_cell".equalsIgnoreCase(en)) {
			cn = "移动电话";
		} else if ("tel_extension".equalsIgnoreCase(en)
				|| "tel_home".equalsIgnoreCase(en)
				|| "tel_pager".equalsIgnoreCase(en)
				|| "tel_voice".equalsIgnoreCase(en)
				|| "tel_assistant".equalsIgnoreCase(en)) {
			cn = "住宅电话";
		} else if ("fax_home".equalsIgnoreCase(en)) {
			cn = "住宅传真";
		} else if ("fax_org".equalsIgnoreCase(en) || "fax".equalsIgnoreCase(en)) {
			cn = "工作传真";
		} else if ("url".equalsIgnoreCase(en) || "url_org".equalsIgnoreCase(en)) {
			cn = "主页";
		} else if ("email".equalsIgnoreCase(en)) {
			cn = "工作邮箱";
		} else if("impp".equalsIgnoreCase(en)) {
			cn = "QQ";
		} else {
			cn = "其他";
		}
		return cn;
	}
	
	/**
	 * Key-to-type mappers for contact data rows. Each one returns the CUSTOM type when the key
	 * does not match exactly, and the caller then stores the key itself as the label. Example:
	 * 公司地址 gives TYPE_WORK, while a key edited to anything else gives TYPE_CUSTOM plus that text
	 * as the label.
	 */
	private int getAddressType(String strAddressKey) {
		int type = StructuredPostal.TYPE_CUSTOM;
		if (strAddressKey.equals("家庭地址")) {

			type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;

		} else if (strAddressKey.equals("公司地址")) {

			type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;

		} else if (strAddressKey.equals("其他")) {

			type = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;

		}
		return type;
	}
	
	private int getEmailType(String strEmailKey) {
		int emailType = Email.TYPE_CUSTOM;
		if (strEmailKey.equals("家庭邮箱")) {

			emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;

		} else if (strEmailKey.equals("工作邮箱")) {

			emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;

		} else if (strEmailKey.equals("其他")) {

			emailType = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;

		}
		return emailType;
	}

	/**
	 * Chooses the IM protocol from the item key. save2Contacts only passes items keyed QQ, so in
	 * practice the result is PROTOCOL_QQ.
	 */
	private int getImProtocolType(String strIm) {
		// 未识别的协议返回 -1（自定义协议）
		int protocol = Im.PROTOCOL_CUSTOM;
		if (strIm.equals("QQ")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ;

		} else if (strIm.equals("雅虎")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO;

		} else if (strIm.equals("Skype")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE;

		} else if (strIm.equals("ICQ")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ;

		} else if (strIm.equals("AIM")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM;

		} else if (strIm.equals("MSN")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN;

		} else if (strIm.equals("Jabber")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER;

		} else if (strIm.equals("Goggle")) {

			protocol = ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;

		}
		return protocol;
	}
	
	/**
	 * Fax keys map to the fax phone types because faxes are saved in the same phone list as phone
	 * numbers.
	 */
	private int getPhoneType(String strPhoneKey) {
		int phoneType = Phone.TYPE_CUSTOM;
		if (strPhoneKey.equals("移动电话")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

		} else if (strPhoneKey.equals("住宅电话")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;

		} else if (strPhoneKey.equals("工作电话")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;

		} else if (strPhoneKey.equals("住宅传真")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;

		} else if (strPhoneKey.equals("工作传真")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;

		} else if (strPhoneKey.equals("其他")) {

			phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;

		}
		return phoneType;
	}

	private int getWebsiteType(String strKey) {
		int websiteType = Website.TYPE_CUSTOM;
		if (strKey.equals("主页")) {

			websiteType = ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE;

		} else if (strKey.equals("博客")) {

			websiteType = ContactsContract.CommonDataKinds.Website.TYPE_BLOG;

		} else if (strKey.equals("FTP")) {

			websiteType = ContactsContract.CommonDataKinds.Website.TYPE_FTP;

		} else if (strKey.equals("其他")) {

			websiteType = ContactsContract.CommonDataKinds.Website.TYPE_OTHER;

		}
		return websiteType;
	}

	/**
	 * Rebuilds the whole table from the model, one section per entry of RecognizeData.FIELDS. The
	 * first field has no header. Fields 0 and 3 use fixed-key rows and get no "+" control. All
	 * other fields use editable rows followed by an add control. Every section ends with a
	 * divider.
	 */
	private void initComponent() {
		tblResult.removeAllViews();
		
		for (String field : RecognizeData.FIELDS) {
			// The first field gets no header row.
			if (!field.equals(RecognizeData.FIELDS[0])) {
				String fieldText = RecognizeData.FIELD_TEXT_MAP.get(field);
				tblResult.addView(createTitle(fieldText));
			}

			List<RecognizeDataItem> dataList = data.getData(field);
			if (dataList != null) {
				View lastView = null;
				for (int index = 0; index < dataList.size(); index++) {
					// Fields 0 and 3 hold the preset keys seeded by parseResult, so their rows use
					// the fixed-key layout.
					if (field.equals(RecognizeData.FIELDS[0])
							|| field.equals(RecognizeData.FIELDS[3])) {
						lastView = createRow(field, index);
						tblResult.addView(lastView);
					} else {
						lastView = createEditableRow(field, index);
						tblResult.addView(lastView);
					}
				}

				// Hides both bottom lines of the last fixed-key row, since the section divider
				// follows right after it.
				if (field.equals(RecognizeData.FIELDS[0])
						|| field.equals(RecognizeData.FIELDS[3])) {
					// 去掉最后一个View的分割线
					FrameLayout bottomLineLayout1 = (FrameLayout) lastView
							.findViewById(R.id.bottom_line1);
					FrameLayout bottomLineLayout2 = (FrameLayout) lastView
							.findViewById(R.id.bottom_line2);
					bottomLineLayout1.setVisibility(View.INVISIBLE);
					bottomLineLayout2.setVisibility(View.INVISIBLE);
				}
			}

			// "+"号不显示在联系人一栏
			if (!field.equals(RecognizeData.FIELDS[0])
					&& !field.equals(RecognizeData.FIELDS[3])) {
				tblResult.addView(createControl(field));
			}

			tblResult.addView(createDivider());
		}
	}
	
	/**
	 *  通知数据有变动，需要重绘
	 */
	private void notifyDataChanged() {
		// Every structural change goes through here, and it simply rebuilds the table from
		// scratch.
		Log.v(TAG, "notifyDataChanged");
		initComponent();
	}
	
	/**
	 * Resets the model and fills it from the OCR XML. Each "cell" element that has a "result"
	 * descendant gives one item. The cell's "item" attribute is mapped through en2zh to become the
	 * key. The "text" attribute of the first result becomes the value. Keys that match a preset
	 * row fill that row; every other key is appended to a field picked by keyword. Example: item
	 * "tel_home" becomes 住宅电话, which contains 电话, so it is added to field 1.
	 */
	private void parseResult(String strResult) {
		
		Log.v(TAG, "parseResult, strResult = " + strResult);
		
		// 初始化需要收集的数据
		data = new RecognizeData();
		
		// 联系人
		data.addData(RecognizeData.FIELDS[0], "姓名", "");
		// 联系电话
		data.addData(RecognizeData.FIELDS[1], "移动电话", "");
		// 公司信息
		data.addData(RecognizeData.FIELDS[3], "职位", "");
		// These preset items make sure the fixed-key sections and the lookups in save2Contacts
		// always have rows to find, even when the scan finds nothing.
		data.addData(RecognizeData.FIELDS[3], "公司", "");
		data.addData(RecognizeData.FIELDS[3], "部门", "");

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// If strResult is null or is not well-formed XML, the exception is caught below and a
			// toast tells of it. Data then keeps only the preset rows seeded above, so the screen
			// still shows them with empty values.
			BufferedReader rd = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(strResult.getBytes())));
			Document doc = db.parse(new InputSource(rd));
			
			// 规范化，合并相连的文本节点，被视为完整的字符串。
			doc.normalize();
			
			Element ele = doc.getDocumentElement();
			// getElementsByTagName searches all descendants, so cells are found at any depth below
			// the root.
			NodeList cellList = ele.getElementsByTagName("cell");

			for (int itemIndex = 0; itemIndex < cellList.getLength(); itemIndex++) {
				Element elements = (Element) cellList.item(itemIndex);
				
				// 当 cell 不存在 result 的时候，这个循环无效
				NodeList resultList = elements.getElementsByTagName("result");

				if (resultList.getLength() > 0) {

					Element results = (Element) resultList.item(0);
					// The cell's own attribute supplies the key, and the result child supplies the
					// value.
					String key = elements.getAttribute("item").trim();

					key = en2zh(key);

					String value = results.getAttribute("text").trim();
					
					// Field 3 is the default bucket. Keys such as 邮编 (from "postalcode") or QQ
					// (from "impp") match none of the keywords, so they land there. Phone and fax
					// keys go to field 1, email to 2, homepage to 4 and address to 5.
					int flag = 3;
					if (key.indexOf("电话") >= 0 || key.indexOf("传真") >= 0) {
						flag = 1;
					} else if (key.indexOf("邮箱") >= 0) {
						flag = 2;
					} else if (key.indexOf("主页") >= 0) {
						flag = 4;
					} else if (key.indexOf("地址") >= 0) {
						flag = 5;
					} else if (key.indexOf("其他") >= 0) { // 地址分类中， 有“其他”类型。数据的格式存在	“其他：长宁区；xxxxx路”；而其他类型的数据格式是：“QQ：xxxxxx”
						continue;
					}
					
					
					// 1.将联系人 使用结构化名称 StructuredName.CONTENT_ITEM_TYPE 存储
					if (key.contains("姓名")) {
						// When the preset item with this key is found, its value is overwritten
						// and nothing new is added. If the lookup returns null, the loop falls
						// through to addData.
						RecognizeDataItem item = data.getDataItem(RecognizeData.FIELDS[0], key);
						if(item != null) {
							item.setValue(value);
							continue;
						}
					}
					
					
					// 2.将电话 使用 Phone.CONTENT_ITEM_TYPE 存储，必须要标记联系人的手机号码，其他不需要标记
					if (key.contains("移动电话")) {
						// Only the mobile key matches a preset phone row. Other phone or fax keys
						// fall through and are appended to field 1 as extra rows.
						RecognizeDataItem item = data.getDataItem(RecognizeData.FIELDS[1], key);
						if(item != null) {
							item.setValue(value);
							continue;
						}
					}
					
					// 3.将公司职务 组织 Organization.CONTENT_ITEM_TYPE
					if (key.contains("职位") || key.contains("公司") || key.contains("部门")) {
						// The key is one of 职位, 公司 or 部门, all seeded into field 3, so a match
						// fills the preset row instead of adding a duplicate.
						RecognizeDataItem item = data.getDataItem(RecognizeData.FIELDS[3], key);
						if(item != null) {
							item.setValue(value);
							continue;
						}
					}
					
					data.addData(RecognizeData.FIELDS[flag], key, value);
				}
			}
		} catch (Exception e) {

			// Any parse failure ends the loop early. Items read before the failure stay in the
			// model.
			Toast.makeText(this, "解析识别结果失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Validates that a name is present, then writes the contact. It returns true only when the
	 * contact was written, and the confirm handler uses that to decide whether to close the
	 * screen.
	 */
	private boolean save2Contacts() {
		boolean result = false;
		// 判断识别的结果是否符合最低要求，联系人姓名信息是否存在
		
		String strName = data.getValue(RecognizeData.FIELDS[0], "姓名");
		
		if (strName.trim().equals("")) {
			Toast.makeText(this, "请填写联系人姓名", Toast.LENGTH_SHORT).show();
		} else {
			// 存入联系人
			ContentResolver contentResolver = getContentResolver();
			ContentValues values = new ContentValues();

			// An empty raw contact is inserted first only to obtain its id. Every data row below
			// references that id through RAW_CONTACT_ID.
			Uri uri = contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
			long rawContactID = ContentUris.parseId(uri);
			// 往data表入姓名数据
			values.clear();
			values.put(StructuredName.RAW_CONTACT_ID, rawContactID);
			values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, data.getValue(
					RecognizeData.FIELDS[0], "姓名").trim());
			
			// The title from the preset 职位 row goes into the name row's DATA6 column, and only
			// when it is not blank.
			String title = data.getValue(RecognizeData.FIELDS[3], "职位");
			if(title != null && !title.trim().equals("")) {
				values.put(StructuredName.DATA6, title.trim());
			}
			
			contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);

			// 保存联系人的公司，部门
			String org = data.getValue(RecognizeData.FIELDS[3], "公司").trim();
			String dep = data.getValue(RecognizeData.FIELDS[3], "部门").trim();
			// An organization row is written when at least one of company or department is
			// non-blank. Example: company "X" with an empty department still writes a row whose
			// department is empty.
			if(!org.equals("") || !dep.equals("")) {
				values.clear();
				values.put(Organization.RAW_CONTACT_ID, rawContactID);
				values.put(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				values.put(Organization.COMPANY, org);
				values.put(Organization.DEPARTMENT, dep);
				contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
			}
			
			// 保存电话号码
			List<RecognizeDataItem> phoneList = data.getData(RecognizeData.FIELDS[1]);
			if (phoneList != null) {
				for (RecognizeDataItem item : phoneList) {
					// 往data表入电话号码数据
					values.clear();
					values.put(Phone.RAW_CONTACT_ID, rawContactID);
					values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.NUMBER, item.getValue());

					int phoneType = getPhoneType(item.getKey());
					values.put(Phone.TYPE, phoneType);
					if(phoneType == Phone.TYPE_CUSTOM) {
						// 如果未找到指定的类型将使用Phone.LABEL存储信息
						values.put(Phone.LABEL, item.getKey());
					}
					contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}

			// 保存邮件地址
			List<RecognizeDataItem> emailList = data.getData(RecognizeData.FIELDS[2]);
			if (emailList != null) {
				for (RecognizeDataItem item : emailList) {
					// 往data表入Email数据
					values.clear();
					values.put(Email.RAW_CONTACT_ID, rawContactID);
					values.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
					values.put(Email.DATA, item.getValue());
					int emailType = getEmailType(item.getKey());
					values.put(Email.TYPE, emailType);
					if (emailType == Email.TYPE_CUSTOM) {
						values.put(Email.LABEL, item.getKey());
					}
					contentResolver.insert(
							ContactsContract.Data.CONTENT_URI, values);
				}
			}

			// 保存联系人的地址
			List<RecognizeDataItem> addrList = data.getData(RecognizeData.FIELDS[5]);
			if (addrList != null) {
				// Postal codes are stored as 邮编 items in field 3. They are paired with addresses
				// by position: the address at index i gets the postcode at index i if one exists.
				// Example: two addresses and one postcode means only the first address gets a
				// POSTCODE.
				List<RecognizeDataItem> postalCodeList = data.getData(RecognizeData.FIELDS[3], "邮编");
				
				for(int index = 0; index < addrList.size(); index++){
					RecognizeDataItem item = addrList.get(index);

					// 往data表入地址数据
					values.clear();
					values.put(StructuredPostal.RAW_CONTACT_ID, rawContactID);
					values.put(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
					values.put(StructuredPostal.FORMATTED_ADDRESS, item.getValue());
					
					if(postalCodeList.size()  > index) {
						values.put(StructuredPostal.POSTCODE, postalCodeList.get(index).getValue());
					}
					
					int addrType = getAddressType(item.getKey());
					values.put(StructuredPostal.TYPE, addrType);
					if(addrType == StructuredPostal.TYPE_CUSTOM) {
						values.put(StructuredPostal.LABEL, item.getKey());
					}
					
					contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			// 保存联系人的QQ
			List<RecognizeDataItem> imList = data.getData(RecognizeData.FIELDS[3], "QQ");
			if(imList != null) {
				for(RecognizeDataItem item : imList) {
					// 往data表入QQ数据
					values.clear();
					values.put(Im.RAW_CONTACT_ID, rawContactID);
					values.put(Im.MIMETYPE, Im.CONTENT_ITEM_TYPE);
					values.put(Im.DATA, item.getValue());
					
					int protocolType = getImProtocolType(item.getKey());
					values.put(Im.PROTOCOL, protocolType);
					if(protocolType == Im.PROTOCOL_CUSTOM) {
						values.put(Im.CUSTOM_PROTOCOL, item.getKey());
					}
					
					contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			// 保存联系人的主页
			List<RecognizeDataItem> webList = data.getData(RecognizeData.FIELDS[4]);
			if(webList != null) {
				for(RecognizeDataItem item : webList) {
					// 往data表入主页数据
					values.clear();
					values.put(Website.RAW_CONTACT_ID, rawContactID);
					values.put(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE);
					values.put(Website.DATA, item.getValue());
					
					int websiteType = getWebsiteType(item.getKey());
					values.put(Website.TYPE, websiteType);
					if(websiteType == Website.TYPE_CUSTOM) {
						values.put(Website.LABEL, item.getKey());
					}
					
					contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			Toast.makeText(this, "识别结果已保存到系统联系人中", Toast.LENGTH_SHORT).show();
			result = true;
		}
		
		return result;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply changes anything, and the request code is not checked. The
		// parameter named data hides the model field, so the model is reached through this.data.
		if(resultCode == RESULT_OK) {
			String field = data.getExtras().getString("field");
			int index = data.getExtras().getInt("index", 0);
			String key = data.getExtras().getString("key");
			this.data.updateKey(field, index, key);
			notifyDataChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Back does not simply return. It starts NewOcrActivity in business-card mode and finishes
		// this screen, which drops any unsaved edits.
		case R.id.id_btn_back:	// 返回按钮
			Intent intent = new Intent();
			intent.setClass(this, NewOcrActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ocr_mode", OcrCaptureVC.CATEGORY_BIZCARD);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.id_btn_confirm:	// 确定按钮
			// 保存到系统联系人
			if(save2Contacts()) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_business_card);
		
		// inflater and tblResult are assigned before parseResult and initComponent, because
		// building rows needs both. parseResult must create the model before initComponent reads
		// it.
		inflater = LayoutInflater.from(this);
		tblResult = (TableLayout)findViewById(R.id.id_tbllyt_result);
		
		// The raw XML result comes from the intent extra that NewOcrActivity supplies under
		// KEY_RESULT_TEXT.
		String strResult = getIntent().getStringExtra(NewOcrActivity.KEY_RESULT_TEXT);
		parseResult(strResult);
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.id_btn_back);
		ImageButton btnConfirm = (ImageButton) findViewById(R.id.id_btn_confirm);
		btnBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		initComponent();
	}
	
}

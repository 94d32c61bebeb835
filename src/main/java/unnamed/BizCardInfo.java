/*
 * Collects the fields of one parsed card in lists per kind and offers single-value getters. The
 * phone getters return the first phone of the asked type code; the other getters take the first
 * entry of their list, whatever its type; all of them return null when nothing matches. The inner
 * classes are not static, so each instance needs an enclosing card.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A business card as VCardParser fills it. Type codes are the ContactsContract ones: phone 2
 * mobile, 3 work, 4 work fax; e-mail and address 2 work; url 5 work.
 */
public class BizCardInfo {
    public VCardName name = new VCardName();
    public ArrayList<VCardOrganization> organizations = new ArrayList<>();
    public ArrayList<VCardPhone> phones = new ArrayList<>();
    public ArrayList<VCardEmail> emails = new ArrayList<>();
    public ArrayList<VCardAddress> addresses = new ArrayList<>();
    public ArrayList<VCardUrl> urls = new ArrayList<>();
    public ArrayList<VCardImpp> impps = new ArrayList<>();
    /**
     * Free-text note; nothing here sets it, so it stays null until a parser fills it.
     */
    public String memo;

    /**
     * Creating one needs an enclosing card, as in card.new VCardName().
     */
    public class VCardName {
        public String fullName;
    }

    public class VCardOrganization {
        public String title;
        public String company;
        public String department;
    }

    public class VCardPhone {
        public int type;
        public String number;
    }

    public class VCardEmail {
        public int type;
        public String address;
    }

    public class VCardAddress {
        public int type;
        public String address;
    }

    public class VCardUrl {
        public int type;
        public String url;
    }

    public class VCardImpp {
        public int type;
        public String handle;
    }

    public String getName() {
        return name.fullName;
    }

    /**
     * Example: phones of types 3 then 2 give the type-2 number here and the type-3 number from
     * getOtherPhone.
     */
    public String getPhone() {
        return phoneOfType(2);
    }

    public String getOtherPhone() {
        return phoneOfType(3);
    }

    public String getFax() {
        return phoneOfType(4);
    }

    /**
     * Takes the first e-mail regardless of its type code.
     */
    public String getEmail() {
        return emails.isEmpty() ? null : emails.get(0).address;
    }

    /**
     * Company, department and position all come from the first organization only.
     */
    public String getCompany() {
        return organizations.isEmpty() ? null : organizations.get(0).company;
    }

    public String getDepartment() {
        return organizations.isEmpty() ? null : organizations.get(0).department;
    }

    public String getPosition() {
        return organizations.isEmpty() ? null : organizations.get(0).title;
    }

    public String getAddress() {
        return addresses.isEmpty() ? null : addresses.get(0).address;
    }

    public String getWebsite() {
        return urls.isEmpty() ? null : urls.get(0).url;
    }

    private String phoneOfType(int type) {
        // Scans in insertion order; the first match wins, so later numbers of the same type are
        // never returned.
        for (VCardPhone phone : phones) {
            if (phone.type == type) {
                return phone.number;
            }
        }
        return null;
    }
}

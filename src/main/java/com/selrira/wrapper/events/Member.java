/*
 * Member is a serializable value holder for one user record: a type, first and last names, two
 * JSON attribute strings, an activation flag and a set of tags. equals and hashCode are built from
 * the same six scalar fields and leave the tags out, so the two stay consistent with each other.
 * toString interleaves the field values with public static labels, which the static initializer
 * assigns once when the class loads, before any instance can be printed.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;
import java.util.Set;

public class Member implements Serializable {

    private String userType;
    private String firstName;
    private String lastName;
    private String staticAttributesJson;
    private String personalAttributesJson;
    private boolean activated;
    private Set<TagType> tags;

    /**
     * Stores every argument exactly as given, with no null checks; the tags set is kept by
     * reference rather than copied.
     */
    public Member(String userType, String firstName, String lastName, String staticAttributesJson, String personalAttributesJson, boolean activated, Set<TagType> tags) {
        this.userType = userType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.staticAttributesJson = staticAttributesJson;
        this.personalAttributesJson = personalAttributesJson;
        this.activated = activated;
        this.tags = tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of any subclass never equals a
        // plain Member, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Member member = (Member) o;

        // The primitive flag is compared first because it is the cheapest check to reject a
        // mismatch.
        if (activated != member.activated) return false;
        // This null-safe pattern treats two null values as equal and a null against a non-null
        // value as different; the same pattern repeats for every string field.
        if (userType != null ? !userType.equals(member.userType) : member.userType != null) return false;
        if (firstName != null ? !firstName.equals(member.firstName) : member.firstName != null) return false;
        if (lastName != null ? !lastName.equals(member.lastName) : member.lastName != null) return false;
        if (staticAttributesJson != null ? !staticAttributesJson.equals(member.staticAttributesJson) : member.staticAttributesJson != null)
            return false;
        // Tags are never compared, so two members that differ only in their tags are equal.
        return personalAttributesJson != null ? personalAttributesJson.equals(member.personalAttributesJson) : member.personalAttributesJson == null;

    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPersonalAttributesJson() {
        return personalAttributesJson;
    }

    public String getStaticAttributesJson() {
        return staticAttributesJson;
    }

    /**
     * Returns the stored set itself, so if that set is mutable, a caller's changes show through
     * this object.
     */
    public Set<TagType> getTags() {
        return tags;
    }

    public String getUserType() {
        return userType;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, folding them in with a factor of 31 and counting
        // null as 0. For example, with all strings null, the result stays 0 through the string
        // steps, then ends as 1 when activated is true or 0 when it is false.
        int result = userType != null ? userType.hashCode() : 0;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (staticAttributesJson != null ? staticAttributesJson.hashCode() : 0);
        result = 31 * result + (personalAttributesJson != null ? personalAttributesJson.hashCode() : 0);
        result = 31 * result + (activated ? 1 : 0);
        return result;
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    public String toString() {
        // Uses the Set's own toString for the tags. super.toString appends Object's form, which is
        // the class name plus "@" and the hex value of the overridden hashCode, so equal members
        // print the same suffix.
        return Member.openingLabel + userType + Member.firstNameLabel + firstName + Member.lastNameLabel + lastName + Member.staticAttributesLabel + staticAttributesJson + Member.personalAttributesLabel + personalAttributesJson + Member.activatedLabel + activated + Member.tagsPrefixLabel + tags + Member.tagsSuffixLabel + super.toString() + Member.closingLabel;
    }

    /**
     * These labels are public, static and non-final, so any code can reassign them, which changes
     * toString output for every instance.
     */
    public static String closingLabel;
    public static String tagsSuffixLabel;
    public static String tagsPrefixLabel;
    public static String activatedLabel;
    public static String personalAttributesLabel;
    public static String staticAttributesLabel;
    public static String lastNameLabel;
    public static String firstNameLabel;
    public static String openingLabel;

    // The toString labels are decoded from encoded strings when the class is loaded.
    static {
        // The key is stored as floats, and the (int) cast truncates each entry toward zero before
        // the XOR; for example, 2.8033285F becomes 2.
        float[] closingKey = new float[] { 2.8033285F };
        String closingData = "";
        String closing = new String();
        // Indexing the key by the data's position means the key needs at least as many entries as
        // the data has characters, or the loop throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < closingData.length(); index++) {
            closing = closing + (char) ((int) closingKey[index] ^ closingData.charAt(index));
        }
        Member.closingLabel = closing;

        String tagsSuffixData = "";
        String tagsSuffix = new String();
        for (int index = 0; index < tagsSuffixData.length(); index++) {
            // Because + binds tighter than ^, the shifted amount is added to the first string's
            // character before the XOR. The amount 2 << index doubles at each position (2, 4, 8,
            // ...), and the shift distance wraps after index 31.
            tagsSuffix = tagsSuffix + (char) (tagsSuffixData.charAt(index) + (2 << index)
                    ^ ""
                    .charAt(index));
        }
        Member.tagsSuffixLabel = tagsSuffix;

        float[] tagsPrefixKey = new float[] { 93.06445F, 41.913506F, 17.323248F, 68.03666F, 36.738228F, 65.5906F, 44.842705F };
        String tagsPrefix = new String();
        // The loop is bounded by the literal's length, not by the key array's length.
        for (int index = 0; index < "".length(); index++) {
            tagsPrefix = tagsPrefix + (char) ((int) tagsPrefixKey[index] ^ "".charAt(index));
        }
        Member.tagsPrefixLabel = tagsPrefix;

        float[] activatedKey = new float[] { 60.182186F, 59.11988F, 99.366005F, 29.302183F, 29.10206F, 6.9909945F, 12.747392F, 54.47466F, 53.193176F, 15.879159F, 91.72582F, 37.926F };
        String activatedData = "";
        String activatedText = new String();
        for (int index = 0; index < activatedData.length(); index++) {
            // The operands are in the reverse order from the other loops, which gives the same
            // result because XOR is commutative.
            activatedText = activatedText + (char) (activatedData.charAt(index) ^ (int) activatedKey[index]);
        }
        Member.activatedLabel = activatedText;

        float[] personalAttributesKey = new float[] { 66.59329F, 14.94611F, 18.199266F, 60.39195F, 71.84874F, 5.2436657F, 92.37542F, 43.097534F, 74.43463F, 58.429874F, 57.202538F, 15.470797F, 67.26351F, 92.81167F, 58.036587F, 16.851227F, 21.861662F, 40.595634F, 30.011852F, 89.598946F, 90.91219F, 56.177917F, 36.149727F, 43.622536F, 61.2386F };
        String personalAttributes = new String();
        for (int index = 0; index < "".length(); index++) {
            personalAttributes = personalAttributes + (char) ((int) personalAttributesKey[index] ^ "".charAt(index));
        }
        Member.personalAttributesLabel = personalAttributes;

        String staticAttributes = new String();
        for (int index = 0; index < "".length(); index++) {
            // Uses the same add-then-XOR scheme as the tags suffix, combining two string literals
            // with no key array.
            staticAttributes = staticAttributes + (char) (""
                    .charAt(index) + (2 << index)
                    ^ ""
                    .charAt(index));
        }
        Member.staticAttributesLabel = staticAttributes;

        float[] lastNameKey = new float[] { 88.67248F, 58.978256F, 76.90708F, 10.415513F, 39.475742F, 50.312824F, 51.835445F, 26.290829F, 88.704796F, 92.432686F, 49.09231F };
        String lastNameText = new String();
        for (int index = 0; index < "".length(); index++) {
            lastNameText = lastNameText + (char) ((int) lastNameKey[index] ^ "".charAt(index));
        }
        Member.lastNameLabel = lastNameText;

        String firstNameText = new String();
        for (int index = 0; index < "".length(); index++) {
            // Combines the two literals with a plain character-by-character XOR and no
            // position-based shift.
            firstNameText = firstNameText + (char) ("".charAt(index)
                    ^ ""
                    .charAt(index));
        }
        Member.firstNameLabel = firstNameText;

        float[] openingKey = new float[] { 83.40185F, 16.817783F, 26.746338F, 90.269104F, 98.35714F, 19.218529F, 56.220913F, 7.756944F, 36.6053F, 83.53579F, 61.161343F, 19.58834F, 31.666668F, 30.932735F, 75.59047F, 5.6092834F, 11.251671F };
        String opening = new String();
        for (int index = 0; index < "".length(); index++) {
            opening = opening + (char) ((int) openingKey[index] ^ "".charAt(index));
        }
        // Each label is assigned exactly once here, before any instance exists, so a later
        // toString call only reads them.
        Member.openingLabel = opening;
    }
}

/*
 * Holds a person's contact details as five optional string fields and an optional nested Profile.
 * String presence lives in flags and is set by both the setters and mergeFrom, while the nested
 * message is present when non-null. writeTo and computeSerializedSize emit fields 1 to 6 in the
 * same order under the same checks. clear resets everything, as the constructor does.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;
import proto.ProtoWriter.ProtoException;

public final class UserProfile extends ApiRequest {
    /**
     * Bits: 1 firstName, 2 lastName, 4 email, 8 phone, 16 country, standing for fields 1 to 5.
     * address (field 6) has no bit.
     */
    private int flags;
    /**
     * Public. Assigning null drops field 6 from output, and assigning an instance adds it.
     */
    public Profile address;
    private String country = "";
    private String email = "";
    private String firstName = "";
    private String lastName = "";
    private String phone = "";

    /**
     * Must check the same conditions as writeTo. For example, with only email "abc" set, the size
     * adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
     */
    @Override // proto.ApiRequest
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.flags & 1) != 0) {
            size += ProtoWriter.computeStringSize(1, this.firstName);
        }
        if ((this.flags & 2) != 0) {
            size += ProtoWriter.computeStringSize(2, this.lastName);
        }
        if ((this.flags & 4) != 0) {
            size += ProtoWriter.computeStringSize(3, this.email);
        }
        if ((this.flags & 8) != 0) {
            size += ProtoWriter.computeStringSize(4, this.phone);
        }
        if ((this.flags & 16) != 0) {
            size += ProtoWriter.computeStringSize(5, this.country);
        }
        if (this.address != null) {
            return size + ProtoWriter.computeMessageSize(6, this.address);
        }
        return size;
    }

    public UserProfile() {
        clear();
    }

    @Override // proto.ApiRequest
    public void writeTo(ProtoWriter output) throws ProtoException {
        if ((this.flags & 1) != 0) {
            output.writeString(1, this.firstName);
        }
        if ((this.flags & 2) != 0) {
            output.writeString(2, this.lastName);
        }
        if ((this.flags & 4) != 0) {
            output.writeString(3, this.email);
        }
        if ((this.flags & 8) != 0) {
            output.writeString(4, this.phone);
        }
        if ((this.flags & 16) != 0) {
            output.writeString(5, this.country);
        }
        // The nested message is written last, after the strings, matching the sizing order.
        if (this.address != null) {
            output.writeMessage(6, this.address);
        }
        super.writeTo(output);
    }

    public UserProfile clear() {
        this.flags = 0;
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.phone = "";
        this.country = "";
        this.address = null;
        this.cachedSize = -1;
        return this;
    }

    public String getEmail() {
        return this.email;
    }

    public String getCountry() {
        return this.country;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getPhone() {
        return this.phone;
    }

    @Override // proto.ApiRequest
    public UserProfile mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            // Tags 10 through 50 in steps of 8 are fields 1 to 6, all length-delimited (field << 3
            // | 2): five strings, then the nested message.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.firstName = input.readString();
                    this.flags |= 1;
                    continue;
                case 18:
                    this.lastName = input.readString();
                    this.flags |= 2;
                    continue;
                case 26:
                    this.email = input.readString();
                    this.flags |= 4;
                    continue;
                case 34:
                    this.phone = input.readString();
                    this.flags |= 8;
                    continue;
                case 42:
                    this.country = input.readString();
                    this.flags |= 16;
                    continue;
                case 50:
                    // An existing address is reused, so repeated field-6 data is read into the
                    // same Profile.
                    if (this.address == null) {
                        this.address = new Profile();
                    }
                    input.readMessage(this.address);
                    continue;
                default:
                    // Unknown tags are skipped. A false result stops parsing and returns the
                    // partial profile.
                    if (ProtoUtil.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Null is rejected before any change, so the previous email and its bit survive a failed call.
     * A non-null value, even an empty one, marks the field present, and it will be written.
     */
    public UserProfile setEmail(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.email = value;
        this.flags |= 4;
        return this;
    }

    public UserProfile setCountry(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.country = value;
        this.flags |= 16;
        return this;
    }

    public UserProfile setFirstName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.firstName = value;
        this.flags |= 1;
        return this;
    }

    public UserProfile setLastName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.lastName = value;
        this.flags |= 2;
        return this;
    }

    /**
     * Follows the same rules as the other setters; bit 8 marks phone as present.
     */
    public UserProfile setPhone(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.phone = value;
        this.flags |= 8;
        return this;
    }
}

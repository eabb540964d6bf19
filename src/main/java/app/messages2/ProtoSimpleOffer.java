package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * An insurance offer in a list: id, titles, day and night texts, contribution and the
 * risk variant codes.
 */
public final class ProtoSimpleOffer extends ApiRequest {
    private static volatile ProtoSimpleOffer[] emptyArray;

    private long offerId;
    private String title;
    private String subtitle;
    private String contentText;
    private String nightContentText;
    private int insuranceContribution;
    public int[] riskVariants;

    public ProtoSimpleOffer() {
        clear();
    }

    public static ProtoSimpleOffer[] emptyArray() {
        if (emptyArray == null) {
            synchronized (proto.ProtoLock.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ProtoSimpleOffer[0];
                }
            }
        }
        return emptyArray;
    }

    public ProtoSimpleOffer clear() {
        offerId = 0L;
        title = "";
        subtitle = "";
        contentText = "";
        nightContentText = "";
        insuranceContribution = 0;
        riskVariants = ProtoUtil.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getNightContentText() {
        return nightContentText;
    }

    public int getInsuranceContribution() {
        return insuranceContribution;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (offerId != 0) n += ProtoWriter.computeInt64Size(1, offerId);
        if (title != null && !title.isEmpty()) n += ProtoWriter.computeStringSize(2, title);
        if (subtitle != null && !subtitle.isEmpty()) n += ProtoWriter.computeStringSize(3, subtitle);
        if (contentText != null && !contentText.isEmpty()) n += ProtoWriter.computeStringSize(4, contentText);
        if (nightContentText != null && !nightContentText.isEmpty()) n += ProtoWriter.computeStringSize(5, nightContentText);
        if (insuranceContribution != 0) n += ProtoWriter.computeInt32Size(6, insuranceContribution);
        if (riskVariants != null) for (int item : riskVariants) n += ProtoWriter.computeInt32Size(7, item);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (offerId != 0) output.writeInt64(1, offerId);
        if (title != null && !title.isEmpty()) output.writeString(2, title);
        if (subtitle != null && !subtitle.isEmpty()) output.writeString(3, subtitle);
        if (contentText != null && !contentText.isEmpty()) output.writeString(4, contentText);
        if (nightContentText != null && !nightContentText.isEmpty()) output.writeString(5, nightContentText);
        if (insuranceContribution != 0) output.writeInt32(6, insuranceContribution);
        if (riskVariants != null) for (int item : riskVariants) output.writeInt32(7, item);
        super.writeTo(output);
    }

    @Override
    public ProtoSimpleOffer mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    offerId = input.readInt64();
                    break;
                case 18:
                    title = input.readString();
                    break;
                case 26:
                    subtitle = input.readString();
                    break;
                case 34:
                    contentText = input.readString();
                    break;
                case 42:
                    nightContentText = input.readString();
                    break;
                case 48:
                    insuranceContribution = input.readInt32();
                    break;
                case 56: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 56);
                    int i = riskVariants == null ? 0 : riskVariants.length;
                    int[] values = new int[i + count];
                    if (i != 0) System.arraycopy(riskVariants, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = input.readInt32();
                        if (i < values.length - 1) input.readTag();
                    }
                    riskVariants = values;
                    break;
                }
                case 58: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        int i = riskVariants == null ? 0 : riskVariants.length;
                        int[] values = new int[i + 1];
                        if (i != 0) System.arraycopy(riskVariants, 0, values, 0, i);
                        values[i] = input.readInt32();
                        riskVariants = values;
                    }
                    input.popLimit(limit);
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}

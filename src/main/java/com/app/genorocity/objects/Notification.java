package com.app.genorocity.objects;

/**
 * In-app notification. Type "1" is about an offer, type "0" about reward points.
 */
public class Notification {
    private String id, text, offerid, type, requestId;
    /**
     * Kept as the text it arrives in: the server's IsRead, a flag cut from the offer id, or "true".
     */
    private String read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOfferid() {
        return offerid;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No response fills it, so it is null.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * "true" in any letter case or "1" counts as read; anything else, null included, as unread.
     */
    public boolean isRead() {
        return "true".equalsIgnoreCase(read) || "1".equals(read);
    }

    public void setRead(String read) {
        this.read = read;
    }
}

// Stand-in for Amazon's in-app purchasing SDK class com.amazon.inapp.purchasing.PurchaseResponse.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    /**
     * Only two statuses exist here; the SDK's enum also has INVALID_SKU and ALREADY_ENTITLED.
     */
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    public PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.status = status;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    @Override
    public String toString() {
        return "PurchaseResponse(requestId=" + requestId + ", status=" + status + ", receipt=" + receipt + ")";
    }
}

package com.dalsavan.medicinequiz.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is success).
 */
public class BillingResult {
    int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}

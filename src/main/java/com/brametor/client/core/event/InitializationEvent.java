package com.brametor.client.core.event;

/**
 * Reports a step or an outcome of the client initialization.
 */
public class InitializationEvent implements Event {

    public enum Status {
        Started,
        KernelConnected,
        LowDataConnection,
        NoDataConnection,
        NoAccount,
        NoActivationFee,
        NoPaymentMethod,
        NotProgrammed,
        SCEPComplete,
        LoadingPlans,
        Completed,
        FailedHELO,
        FailedBoostrap,
        MissingKernel,
        DeactivatedError,
        DeactivatedIneligible,
        DeactivatedIneligibleWrongBranding,
        DeactivatedUserOptOut,
        DeactivatedPermsDenied,
        ConnectionTimeout,
        InternalServerError,
        ServiceUnavailable
    }

    private final Status status;

    public InitializationEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

/*
 * Visitor over payment method tokens that creates a PaymentProcessor for the visited token. One
 * set of collaborators, given once to the constructor, is shared by every processor it makes,
 * including the holder for the chosen method's description.
 */
package com.payu.android.sdk.internal;

public final class PaymentProcessorFactory implements PaymentMethodStore {

    private final PaymentMethodHolder paymentMethodHolder;
    private final PaymentGateway requestFactory;
    private final PaymentMethodMapper mapper;
    private final PaymentTypeVisitor paymentTypeVisitor;
    private final OrderRequestFactory requestCreator;
    private final RedirectResolverChain dataSaver;
    private final EventNotifier eventBus;
    private final PaymentResultMapper resultMapper;

    public PaymentProcessorFactory(PaymentGateway requestFactory,
                                   PaymentMethodHolder paymentMethodHolder,
                                   RedirectResolverChain dataSaver,
                                   PaymentMethodMapper mapper,
                                   OrderRequestFactory requestCreator,
                                   PaymentTypeVisitor paymentTypeVisitor,
                                   PaymentResultMapper resultMapper,
                                   EventNotifier eventBus) {

        this.eventBus = eventBus;
        this.mapper = mapper;
        this.requestFactory = requestFactory;
        this.paymentMethodHolder = paymentMethodHolder;
        this.dataSaver = dataSaver;
        this.requestCreator = requestCreator;
        this.paymentTypeVisitor = paymentTypeVisitor;
        this.resultMapper = resultMapper;
    }

    /**
     * Each call builds a new processor bound to that token; only the collaborators are reused
     * between calls.
     */
    private PaymentProcessor createProcessor(PaymentMethod2 token) {
        // The argument order differs from this class's constructor: the processor takes the token
        // first, and the mapper after the resolver chain.
        return new PaymentProcessor(token, this.paymentTypeVisitor, this.paymentMethodHolder, this.requestFactory, this.dataSaver, this.mapper, this.requestCreator, this.eventBus, this.resultMapper);
    }

    @Override
    public final Object visit(CardAssignmentResult token) {
        // All three token kinds get the same processor; the kind is told apart later in pay
        // through the type visitor.
        return this.createProcessor(token);
    }

    @Override
    public final Object visit(CardPaymentMethod token) {
        return this.createProcessor(token);
    }

    @Override
    public final Object visit(BankToken token) {
        return this.createProcessor(token);
    }
}

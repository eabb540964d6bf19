/*
 * Maps message kinds to the classes used to build or parse them, under two addressing schemes:
 * entries built from a single byte code, and entries built from a category and subtype pair. Each
 * lookup method scans values() in declaration order and returns the first match, or UNKNOWN.
 * MessageFactory instantiates the response class, or the request class when the response slot is
 * null. NetworkCacheManager names cache files from the category and subtype. Entry order therefore
 * decides the result wherever two entries share a key.
 */
package app.auth;

import barcode.AccountRequest;
import barcode.AztecPassHandler;
import barcode.ChangeEmailRequest;
import barcode.CodeResponse;
import barcode.LogoutRequest;
import barcode.ProfileStatusResponse;
import barcode.RawDataHandler;
import barcode.ScannerOptionsProvider;
import barcode.ServiceRequest;
import barcode.UpdateProfileRequest;
import barcode.AccountStatusResponse;
import barcode.AccountProfileResponse;
import barcode.VehicleRequest;
import barcode.VehicleInfoResponse;
import barcode.VehicleLookupRequest;
import barcode.VehicleListResponse;
import barcode.ActivationResendRequest;
import barcode.AztecVehicleRequest;
import barcode.ChangeEmailStatusResponse;
import barcode.ChangePasswordRequest;
import barcode.CustomerRequest;
import barcode.DeleteAccountStatusResponse;
import barcode.DeleteVehicleStatusResponse;
import barcode.EmailPasswordRequest;
import barcode.SuccessResponse;
import barcode.VehicleRegistrationRequest;
import barcode.VehicleStatusResponse;
import barcode.VehicleStatusesResponse;
import app.insurance.SimpleOffersResponse;
import app.insurance.PolicyDetailsRequest;
import app.insurance.PurchaseResponseData;
import app.insurance.PolicyIdRequest;
import app.insurance.OfferResponse;
import app.insurance.SubjectRequest;
import app.insurance.AvailableProductResponse;
import app.insurance.LocationSearchRequest;
import app.insurance.StreetsResponse;
import app.insurance.AgreementIdRequest;
import app.insurance.AgreementsResponse;
import app.insurance.AztecRequest;
import app.insurance.AztecStatusRequest;
import app.insurance.CalculationRequest;
import app.insurance.CalculationStatusResponse;
import app.insurance.CalculationStatusUpdate;
import app.insurance.CitiesResponse;
import app.insurance.IdRequest;
import app.insurance.InsuranceOfferRequest;
import app.insurance.MakeModelRequest;
import app.insurance.MakesResponse;
import app.insurance.ModelRequest;
import app.insurance.ModelsResponse;
import app.insurance.ModlevoneResponse;
import app.insurance.OfferStatusResponse;
import app.insurance.PolicyCancelRequest;
import app.insurance.PolicyLookupRequest;
import app.insurance.PolicyPurchaseListResponse;
import app.insurance.PolicyPurchaseRequest;
import app.insurance.PolicyStatusResponse;
import app.insurance.PosCodeRequest;
import app.insurance.ProductListRequest;
import app.insurance.ProductRequest;
import app.insurance.ProductRequest2;
import app.insurance.SimplePolicyResponse;
import app.insurance.TypesResponse;
import app.insurance.VariantRequest;
import app.account.network.RegistrationHandlerFallback;
import app.account.network.EmailLoginRequest;
import app.account.network.EmailRegistrationHandler;
import app.account.network.EmailRegistrationHandlerV2;
import app.account.network.EmailRequestV2;
import app.account.network.FacebookRegistrationHandler;
import app.account.network.FacebookRequestV2;
import app.account.network.PhoneRegistrationHandler;
import app.account.network.PhoneRegistrationHandlerV2;
import app.account.network.StatementsRequest;
import app.account.network.StatementsSyncRequest;
import app.messages3.FileUploadRequest;
import app.messages3.BoundaryConditionsResponse;
import app.messages3.ClientInfoRequest;
import app.messages3.CountResponse;
import app.messages3.CrudeDataRequest;
import app.messages3.EmptyResponse;
import app.messages3.FcmStatusResponse;
import app.messages3.FcmTokenRequest;
import app.messages3.GeocodeResponse;
import app.messages3.HeaderRequest;
import app.messages3.ObjectResponse;
import app.messages3.RouteResponse;
import app.messages3.StatusRequest;
import app.messages3.TelemetryDataResponse;
import app.messages3.TimestampRequest;
import app.messages3.TimestampResponse;
import app.messages3.TrackRequest;
import app.messages3.VehicleDayResponse;
import app.request.ServerRequest;
import login.AccountLoginResponse;
import login.FacebookLoginResponse;
import login.LoginOnlyResponse;
import login.LoginRequest;
import network.session.AccessTokenRequest;
import network.session.ExceptionResponse;
import network.session.LoginResponseHandler;
import network.session.RefreshTokenRequest;
import app.push.PushSettingsErrorHandler;
import app.push.PushSettingsRequest;
import app.nearby.CancelPoiRequestMessage;
import app.nearby.CancelPoiResponseMessage;
import app.nearby.ConfirmPoiRequestMessage;
import app.nearby.ConfirmPoiResponseMessage;
import app.nearby.NotifyPoiRequestMessage;
import app.nearby.NotifyPoiResponseMessage;
import app.nearby.PoiCatalogResponseMessage;
import app.nearby.PoiListResponse;
import app.nearby.PoiRequest;
import app.nearby.PoiSearchRequestMessage;
import insurance.policies.PolicyRequest;
import insurance.policies.PolicyResponse;
import app.messages.ElapsedTimeRequest;
import app.messages.ItemListMessage;
import app.messages.LocationRequest2;
import app.messages.PoiOnRouteResponse;
import app.messages.PoiRouteMessage;
import app.messages.RouteRequest;
import app.messages.TitledMessage;
import app.navi.protocol.DetourRouteResponseHandler;
import app.navi.protocol.RouteRequestMessage;
import app.requests.ClientRequest;
import app.requests.ConfigRequest;
import app.requests.MonthsTimestampsRequest;
import app.requests.PushEventStatusRequest;
import app.requests.SendEventRequest;
import app.requests.StartScreensRequest;
import app.requests.SyncRequest;
import app.requests.TrackByIdRequest;
import app.requests.TrackDetailsRequest;
import app.requests.TrackMonthlyStatsRequest;
import app.requests.TrackRangeRequest;
import app.requests.TracksRequest;

public enum MessageType {

    /**
     * UNKNOWN is what every failed lookup returns. Its code 0x45 gives subtype 69 and category -1.
     * Both class slots are null, so MessageFactory.parseResponse returns null for it before any
     * reflection. Because it is declared before EXCEPTION, fromRequestClass(null) returns UNKNOWN.
     */
    UNKNOWN((byte) 0x45, null, null),
    /**
     * The byte constructor sets category -1 and copies the code into subtype, so this entry
     * answers both fromCode(0) and fromCategoryAndSubtype(-1, 0).
     */
    KAFKA_OK((byte) 0, EmptyResponse.class, EmptyResponse.class),
    /**
     * (byte) 0xFF is -1, so this entry has code, category and subtype all equal to -1. Every
     * category-based entry also has code -1, but this one is declared before all of them, so
     * fromCode(-1) returns KAFKA_ERROR.
     */
    KAFKA_ERROR((byte) 0xFF, ObjectResponse.class, ObjectResponse.class),
    /**
     * When the response slot is null, the request slot holds the class to parse, and
     * MessageFactory builds it through createRequest.
     */
    MAP_ERROR_RESPONSE(ErrorResponse.class, null, (short) 0x09, (short) 0x01),
    /**
     * ItemsResponse is the reply class here and also the parse class of MAP_DATA_RESPONSE, so
     * fromRequestClass(ItemsResponse.class) finds MAP_DATA_RESPONSE.
     */
    MAP_DATA_REQUEST(ItemsRequest.class, ItemsResponse.class, (short) 0x09, (short) 0x02),
    MAP_DATA_RESPONSE(ItemsResponse.class, null, (short) 0x09, (short) 0x03),
    /**
     * This is the only entry in category 0x0D, so fromCategoryAndSubtype(13, 9) returns it.
     */
    SEND_EMAIL_REQUEST_MESSAGE(app.messages3.FileUploadRequest.class, null, (short) 0x0D, (short) 9),
    /**
     * Byte-coded like the KAFKA entries: category -1 and subtype equal to the code, so 0x15 here
     * gives subtype 21 and 0x16 below gives 22.
     */
    GEOCODE_REQUEST((byte) 0x15, ServerRequest.class, GeocodeResponse.class),
    GEOCODE_RESPONSE((byte) 0x16, GeocodeResponse.class, null),
    /**
     * Category 4 subtypes have gaps: 0x0B, 0x0C, 0x10 and 0x1C to 0x1E have no entry, so those
     * pairs resolve to UNKNOWN.
     */
    EMAIL_REGISTRATION(EmailRequestV2.class, PhoneRegistrationHandler.class, (short) 0x04, (short) 0x01),
    FACEBOOK_REGISTRATION(FacebookRequestV2.class, PhoneRegistrationHandlerV2.class, (short) 0x04, (short) 0x02),
    DEMO_REGISTRATION(StatementsSyncRequest.class, EmailRegistrationHandler.class, (short) 0x04, (short) 0x03),
    INMOBI_ONE_REGISTRATION(StatementsRequest.class, RegistrationHandlerFallback.class, (short) 0x04, (short) 0x04),
    EMAIL_REGISTER_UNREGISTERED(EmailLoginRequest.class, EmailRegistrationHandlerV2.class, (short) 0x04, (short) 0x05),
    FACEBOOK_REGISTER_UNREGISTERED(app.account.network.FacebookLoginRequest.class, FacebookRegistrationHandler.class, (short) 0x04, (short) 0x06),
    ADD_VEHICLE_BY_AZTEC(AztecVehicleRequest.class, VehicleStatusResponse.class, (short) 0x04, (short) 0x07),
    ADD_VEHICLE_MANUALLY(VehicleRegistrationRequest.class, VehicleStatusesResponse.class, (short) 0x04, (short) 0x08),
    RESEND_CONFIRMATION_EMAIL(ScannerOptionsProvider.class, RawDataHandler.class, (short) 0x04, (short) 0x09),
    /**
     * The subtype column mixes decimal and hex literals. (short) 10 here equals 0x0A, the value
     * after 0x09 above.
     */
    SEND_RESET_PASSWORD_EMAIL(ChangeEmailRequest.class, ProfileStatusResponse.class, (short) 0x04, (short) 10),
    SET_NEW_PASSWORD(UpdateProfileRequest.class, AccountStatusResponse.class, (short) 0x04, (short) 0x0D),
    EMAIL_LOGIN(LoginRequest.class, AccountLoginResponse.class, (short) 0x04, (short) 0x0E),
    FACEBOOK_LOGIN(login.FacebookLoginRequest.class, FacebookLoginResponse.class, (short) 0x04, (short) 0x0F),
    INMOBI_ONE_LOGIN(login.ProfileRequest.class, LoginOnlyResponse.class, (short) 0x04, (short) 0x11),
    REFRESH_AUTH_TOKENS(RefreshTokenRequest.class, LoginResponseHandler.class, (short) 0x04, (short) 0x12),
    LICENSE(LogoutRequest.class, AztecPassHandler.class, (short) 0x04, (short) 0x13),
    AZTEC_VEHICLE_INFO(VehicleLookupRequest.class, VehicleListResponse.class, (short) 0x04, (short) 0x14),
    DELETE_VEHICLE(CustomerRequest.class, DeleteVehicleStatusResponse.class, (short) 0x04, (short) 0x15),
    GET_USER_VEHICLE(VehicleRequest.class, VehicleInfoResponse.class, (short) 0x04, (short) 0x16),
    /**
     * Three different StatusResponse classes are registered, told apart only by package: this one,
     * the network.session one for APPLICATION_UPDATE_DATA, and the app.insurance one for
     * CALCULATE_RENEW_OFFER.
     */
    CHANGE_PASSWORD(ChangePasswordRequest.class, barcode.StatusResponse.class, (short) 0x04, (short) 0x17),
    CHANGE_EMAIL(EmailPasswordRequest.class, ChangeEmailStatusResponse.class, (short) 0x04, (short) 0x18),
    DEMO_EXPIRATION(AccountRequest.class, CodeResponse.class, (short) 0x04, (short) 0x19),
    REGISTER_FCM_TOKEN(FcmTokenRequest.class, FcmStatusResponse.class, (short) 0x04, (short) 0x1A),
    CHECK_DEMO_AVAILABLE(barcode.ProfileRequest.class, SuccessResponse.class, (short) 0x04, (short) 0x1B),
    GET_ACCOUNT_INFO(ServiceRequest.class, AccountProfileResponse.class, (short) 0x04, (short) 0x1F),
    DELETE_ACCOUNT(ActivationResendRequest.class, DeleteAccountStatusResponse.class, (short) 0x04, (short) 0x20),
    /**
     * Category 8 covers subtypes 1, 4 to 0xC, 0xE to 0x10, and 0x63. Subtypes 2, 3 and 0xD resolve
     * to UNKNOWN.
     */
    TELEMETRY_DATA_REQUEST_MESSAGE(TrackRequest.class, TelemetryDataResponse.class, (short) 0x08, (short) 0x01),
    /**
     * Shares both classes with VEHICLE_IMAGE_UPDATE_REQUEST_MESSAGE in category 0x10.
     * fromRequestClass(ClientInfoRequest.class) returns this entry because it is declared first,
     * so the category 0x10 entry can be reached only through the category lookups.
     */
    VEHICLE_IMAGE_UPDATE(ClientInfoRequest.class, VehicleDayResponse.class, (short) 8, (short) 4),
    PROFILE(StatusRequest.class, RouteResponse.class, (short) 8, (short) 5),
    STYLE(TimestampRequest.class, CountResponse.class, (short) 8, (short) 6),
    USER_TRACKS(TrackRangeRequest.class, TracksRequest.class, (short) 8, (short) 7),
    TRACK_DETAILS(TrackByIdRequest.class, TrackDetailsRequest.class, (short) 8, (short) 8),
    MONTHS_WITH_TRACKS(ClientRequest.class, MonthsTimestampsRequest.class, (short) 8, (short) 9),
    REVIEW_OF_TRACKS(ConfigRequest.class, TrackMonthlyStatsRequest.class, (short) 8, (short) 0xA),
    START_SCREEN(SyncRequest.class, StartScreensRequest.class, (short) 8, (short) 0xB),
    PUSH_EVENT(SendEventRequest.class, PushEventStatusRequest.class, (short) 8, (short) 0xC),
    UPDATE_NOTIFICATION_SETTINGS(PushSettingsRequest.class, PushSettingsErrorHandler.class, (short) 8, (short) 0xE),
    CRUDE_TELEMETRY_DATA(CrudeDataRequest.class, TimestampResponse.class, (short) 8, (short) 0xF),
    APPLICATION_UPDATE_DATA(AccessTokenRequest.class, network.session.StatusResponse.class, (short) 8, (short) 0x10),
    /**
     * EXCEPTION has a response class but no request class, so MessageFactory builds it through
     * createResponse. fromRequestClass(null) never reaches it, because UNKNOWN also has a null
     * request slot and comes first.
     */
    EXCEPTION(null, ExceptionResponse.class, (short) 8, (short) 0x63),
    /**
     * Category 7 runs without gaps from 1 to 5.
     */
    POI_ALERTS(PoiSearchRequestMessage.class, PoiCatalogResponseMessage.class, (short) 7, (short) 1),
    NOTIFY_POI(NotifyPoiRequestMessage.class, NotifyPoiResponseMessage.class, (short) 7, (short) 2),
    CONFIRM_POI(ConfirmPoiRequestMessage.class, ConfirmPoiResponseMessage.class, (short) 7, (short) 3),
    CANCEL_POI(CancelPoiRequestMessage.class, CancelPoiResponseMessage.class, (short) 7, (short) 4),
    GET_NEAREST_VWFS_POIS(PoiRequest.class, PoiListResponse.class, (short) 7, (short) 5),
    /**
     * Category 6 has subtypes 1 to 4, 6 to 15 and 17 to 22. Subtypes 5 and 16 resolve to UNKNOWN.
     */
    GET_ETX_MAKE(PolicyLookupRequest.class, MakesResponse.class, (short) 6, (short) 1),
    GET_ETX_MODLEVONE(VariantRequest.class, ModlevoneResponse.class, (short) 6, (short) 2),
    GET_ETX_MODEL(ModelRequest.class, ModelsResponse.class, (short) 6, (short) 3),
    GET_ETX_TYPE(MakeModelRequest.class, TypesResponse.class, (short) 6, (short) 4),
    GET_HOGA_CITIES(PosCodeRequest.class, CitiesResponse.class, (short) 6, (short) 6),
    GET_HOGA_STREETS(LocationSearchRequest.class, StreetsResponse.class, (short) 6, (short) 7),
    GET_CURRENT_POLICY(ProductRequest2.class, SimplePolicyResponse.class, (short) 6, (short) 8),
    INSURANCE_OFFERS(InsuranceOfferRequest.class, SimpleOffersResponse.class, (short) 6, (short) 9),
    GET_INFO_FROM_AZTEC(AztecRequest.class, AztecStatusRequest.class, (short) 6, (short) 10),
    CALCULATE_NEW_OFFER(CalculationRequest.class, CalculationStatusUpdate.class, (short) 6, (short) 11),
    PRECALCULATION_DATA(SubjectRequest.class, AvailableProductResponse.class, (short) 6, (short) 12),
    CALCULATE_RENEW_OFFER(AgreementIdRequest.class, app.insurance.StatusResponse.class, (short) 6, (short) 13),
    PREBUY_POLICY_DATA(PolicyIdRequest.class, OfferResponse.class, (short) 6, (short) 14),
    BUY_NEW_POLICY(PolicyPurchaseRequest.class, AgreementsResponse.class, (short) 6, (short) 15),
    POLICY_PURCHASE_STATUS(PolicyDetailsRequest.class, PurchaseResponseData.class, (short) 6, (short) 17),
    CHANGE_POLICY_END_DATE(IdRequest.class, PolicyStatusResponse.class, (short) 6, (short) 18),
    GET_CURRENT_OFFER_DATA(ProductListRequest.class, OfferStatusResponse.class, (short) 6, (short) 19),
    CALCULATE_ANOTHER_PRODUCT(ProductRequest.class, CalculationStatusResponse.class, (short) 6, (short) 20),

    GET_POLICIES(PolicyRequest.class, PolicyResponse.class, (short) 6, (short) 21),
    GET_POLICIES_PENDING(PolicyCancelRequest.class, PolicyPurchaseListResponse.class, (short) 6, (short) 22),


    /**
     * Category 0x10 is 16 in decimal and holds subtypes 0x19 to 0x1C (25 to 28). Each request
     * entry lists as its reply the class that the following response entry parses.
     */
    VEHICLE_IMAGE_UPDATE_REQUEST_MESSAGE(ClientInfoRequest.class, VehicleDayResponse.class, (short) 0x10, (short) 0x19),
    VEHICLE_IMAGE_UPDATE_RESPONSE_MESSAGE(VehicleDayResponse.class, null, (short) 0x10, (short) 0x1A),
    BOUNDARY_CONDITIONS_REQUEST_MESSAGE(HeaderRequest.class, BoundaryConditionsResponse.class, (short) 0x10, (short) 0x1B),
    BOUNDARY_CONDITIONS_RESPONSE_MESSAGE(BoundaryConditionsResponse.class, null, (short) 0x10, (short) 0x1C),
    /**
     * Category 0x0f (15) pairs each request with a response entry whose request slot holds the
     * reply class. For example, ROUTE_REQUEST replies with ItemListMessage, which ROUTE_RESPONSE
     * at subtype 2 parses.
     */
    ROUTE_REQUEST(RouteRequestMessage.class, ItemListMessage.class, (short) 0x0f, (short) 0x01),
    ROUTE_RESPONSE(ItemListMessage.class, null, (short) 0x0f, (short) 0x02),
    ROUTE_UPDATE_REQUEST(LocationRequest2.class, DetourRouteResponseHandler.class, (short) 0x0f, (short) 0x03),
    ROUTE_UPDATE_RESPONSE(DetourRouteResponseHandler.class, null, (short) 0x0f, (short) 0x04),
    POIS_ON_ROUTE_REQUEST(ElapsedTimeRequest.class, PoiOnRouteResponse.class, (short) 0x0f, (short) 0x05),
    POIS_ON_ROUTE_RESPONSE(PoiOnRouteResponse.class, null, (short) 0x0f, (short) 0x06),
    /**
     * Subtype 0 is declared after subtypes 1 to 6. The pair (15, 0) is unique, so its position
     * does not change any lookup result.
     */
    ROUTE_ERROR_MESSAGE(TitledMessage.class, null, (short) 0x0f, (short) 0x00),

    ROUTE_WITH_POIS_REQUEST(RouteRequest.class, PoiRouteMessage.class, (short) 0x0f, (short) 0x07),
    ROUTE_WITH_POIS_RESPONSE(PoiRouteMessage.class, null, (short) 0x0f, (short) 0x08);


    /**
     * Byte-coded entries store their code here. Every category-based entry stores -1, which
     * fromCode cannot tell apart.
     */
    private byte code;

    /**
     * Either class slot may be null. A null response slot makes MessageFactory use the request
     * slot instead.
     */
    private Class<?> requestClass;

    private Class<?> responseClass;

    /**
     * -1 for byte-coded entries, so a category lookup with a category of 0 or above never matches
     * them.
     */
    private final short category;

    private final short subtype;

    /**
     * The byte is sign-extended into subtype, so codes from 0x80 upward become negative; for
     * example, 0xFF becomes -1.
     */
    MessageType(byte code, Class<?> requestClass, Class<?> responseClass) {
        this.code = code;
        this.requestClass = requestClass;
        this.responseClass = responseClass;
        this.category = -1;
        this.subtype = code;
    }

    /**
     * An int argument such as 255 never matches the 0xFF entry, because the stored code is the
     * sign-extended value -1, so the scan ends at UNKNOWN.
     */
    public static MessageType fromCode(int code) {
        for (MessageType item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        return UNKNOWN;
    }

    /**
     * Compares against the widened int values. A byte-coded entry can match only with category -1;
     * for example, (-1, 0x16) gives GEOCODE_RESPONSE.
     */
    public static MessageType fromCategoryAndSubtype(int category, int subtype) {
        for (MessageType item : values()) {
            if (item.getCategory() == category && item.getSubtype() == subtype) {
                return item;
            }
        }

        return UNKNOWN;
    }

    /**
     * Compares class identity, not assignability, so a subclass of a registered class resolves to
     * UNKNOWN unless it is listed itself.
     */
    public static MessageType fromRequestClass(Class<?> cls) {
        for (MessageType item : values()) {
            if (item.getRequestClass() == cls) {
                return item;
            }
        }

        return UNKNOWN;
    }

    /**
     * Same scan as fromCategoryAndSubtype. The short arguments are widened to int before
     * comparing, so both overloads return the same entry for equal values.
     */
    public static MessageType fromCategoryAndSubtypeShort(short category, short subtype) {

        for (MessageType item : values()) {
            if (item.getCategory() == category && item.getSubtype() == subtype) {
                return item;
            }
        }

        return UNKNOWN;
    }

    public Class<?> getRequestClass() {
        return requestClass;
    }

    public int getCategory() {
        return category;
    }

    public int getSubtype() {
        return subtype;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public int getCode() {
        return code;
    }

    /**
     * Category-based constructor. code is fixed at -1, so fromCode(-1) reaches KAFKA_ERROR before
     * any entry built here.
     */
    MessageType(Class<?> requestClass, Class<?> responseClass, short category, short subtype) {
        this.requestClass = requestClass;
        this.responseClass = responseClass;
        this.category = category;
        this.subtype = subtype;
        this.code = -1;
    }
}

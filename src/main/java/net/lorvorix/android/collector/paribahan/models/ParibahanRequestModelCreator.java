/*
 * Assembles the JSON header, meta and body sections sent for each step of a bus-ticket flow:
 * source and destination lookup, schedule, seat data, payment detail, seat booking and seat
 * purchase. Every header follows one shape: a request id made of AppUtils.GetUniqueRequestId plus
 * a per-call suffix, constants from ParibahanRequestFields, and the current time. Bodies merge
 * caller arguments with values read from DAOs and static fields.
 * getBodyForParibahanSeatDataRequest writes ParibahanBuffer.departureId, which the payment-detail
 * and buy-seats bodies read later, so it must run before them. getHeaderForBuySeats records its
 * raw request id in RequestIDHandler. Some builders return a JsonObject for the caller to
 * serialize; others return finished strings, some of them passed through AppUtils.replaceStrings.
 */
package net.lorvorix.android.collector.paribahan.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.paribahan.utils.ParibahanBuffer;
import net.lorvorix.android.collector.paribahan.utils.ParibahanRequestFields;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the header, meta and body parts for each Paribahan call. Several builders share state
 * through ParibahanBuffer and RequestIDHandler, so the order in which they are called matters.
 */
public class ParibahanRequestModelCreator {

    /**
     * Shared by getBodyForParibahanGetPaymentDetailRequest and getBodyForBuySeats.
     */
    static Gson gson = new GsonBuilder().create();

    /**
     * Returns the header already serialized. The matching meta and body builders below also return
     * strings, so this call's three sections need no further conversion by the caller.
     */
    public static String getHeaderForParibahanGetSourceDestination(Context context) {
        JsonObject header = new JsonObject();
        // The request id is the unique id, a hyphen, then the service name. For example, a unique
        // id "U1" yields "U1-" followed by the source-destination service constant. Every call
        // therefore gets a fresh id.
        header.addProperty("requestId",
                AppUtils.GetUniqueRequestId(context) + "-" +
                        ParibahanRequestFields.requestSourceServiceForGetSourceDestination.toString());
        header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
        header.addProperty("requestType", ParibahanRequestFields.requestTypeForSourceDestination.toString());
        header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
        header.addProperty("requestSourceService",
                ParibahanRequestFields.requestSourceServiceForGetSourceDestination.toString());
        header.addProperty("requestVersion", "1.0");
        // Joda's Instant prints ISO-8601 in UTC, so the timestamp does not depend on the device's
        // time zone.
        header.addProperty("requestTime", Instant.now().toString());
        // Version, timeout and retry count are literal strings here, while every later header
        // reads them from ParibahanRequestFields. Changing those constants does not affect this
        // call.
        header.addProperty("requestTimeoutInSeconds", "-1");
        header.addProperty("requestRetryCount", "0");

        // Only the header passes through AppUtils.replaceStrings. The meta and body for this call
        // are returned as plain toString output.
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForParibahanGetSourceDestination() {
        JsonObject meta = new JsonObject();
        // An empty object, so the meta section is serialized as "{}".
        return meta.toString();
    }

    public static String getBodyForParibahanGetSourceDestination() {
        JsonObject body = new JsonObject();
        // Both keys are always present, each holding an empty string. No caller input is taken.
        body.addProperty("source", "");
        body.addProperty("destination", "");
        return body.toString();
    }

    /**
     * Returns a JsonObject rather than a string, so the caller must serialize it. Unlike the
     * string-returning headers, it is not passed through AppUtils.replaceStrings here.
     */
    public static JsonObject getHeaderForParibahanScheduleInformationRequest(Context context) {
        JsonObject header = new JsonObject();

        try {
            header.addProperty("requestId",
                    AppUtils.GetUniqueRequestId(context) + "-" +
                            ParibahanRequestFields.requestSourceServiceForGetSchedule.toString());
            header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
            header.addProperty("requestType", ParibahanRequestFields.requestTypeForGetSchedule.toString());
            header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
            header.addProperty("requestSourceService", ParibahanRequestFields.requestSourceServiceForGetSchedule.toString());
            header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", ParibahanRequestFields.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", ParibahanRequestFields.requestRetryCount.toString());

        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Copies the seven arguments into the body unchanged and in the given order. Argument names
     * map to camelCase keys, e.g. departingDate becomes departureDate.
     */
    public static JsonObject getBodyForParibahanScheduleInformationRequest(String sourceName, String sourceID,
                                                                           String destinationName, String destinationID,
                                                                           String coachType, String departingDate, String departingTime) {
        JsonObject body = new JsonObject();
        try {
            body.addProperty("sourceName",sourceName);
            body.addProperty("sourceId",sourceID);
            body.addProperty("destinationName", destinationName);
            body.addProperty("destinationId", destinationID);
            body.addProperty("coachType",coachType);
            body.addProperty("departureDate",departingDate);
            body.addProperty("departureTime",departingTime);

        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Returns an empty JsonObject, which serializes to "{}". The schedule, seat-data and
     * payment-detail meta builders all do the same.
     */
    public static JsonObject getMetaForParibahanScheduleInformationRequest() {
        JsonObject meta = new JsonObject();
        return meta;
    }


    /**
     * Same header shape as the schedule call, with the seat-detail type and service constants. The
     * id suffix is the seat-detail source service.
     */
    public static JsonObject getHeaderForParibahanSeatDataRequest(Context context) {
        JsonObject header = new JsonObject();
        header.addProperty("requestId",
                AppUtils.GetUniqueRequestId(context) + "-" +
                        ParibahanRequestFields.requestSourceServiceForGetSeatDetail.toString());
        header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
        header.addProperty("requestType", ParibahanRequestFields.requestTypeForGetSeatDetail.toString());
        header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
        header.addProperty("requestSourceService", ParibahanRequestFields.requestSourceServiceForGetSeatDetail.toString());
        header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestRetryCount", ParibahanRequestFields.requestRetryCount.toString());
        header.addProperty("requestTimeoutInSeconds", ParibahanRequestFields.requestTimeoutInSeconds.toString());

        return header;
    }

    public static JsonObject getMetaForParibahanSeatDataRequest() {
        JsonObject meta = new JsonObject();
        return meta;
    }

    /**
     * Both arguments must be non-null, since their getters are called with no check, and any
     * exception propagates to the caller.
     */
    public static JsonObject getBodyForParibahanSeatDataRequest(TicketingService ticketingService, JourneyInformation journeyInformation) {

        JsonObject body = new JsonObject();

        // Gson's JsonObject keeps a null getter result as an explicit JSON null member rather than
        // dropping the key. By contrast, the org.json builder at the end of this class omits null
        // values.
        body.addProperty("serviceProviderName",ticketingService.getProviderName());
        body.addProperty("transportId",ticketingService.getTransportId());
        body.addProperty("transportName",ticketingService.getTransportName());
        body.addProperty("sourceId",journeyInformation.getSourceID());
        body.addProperty("sourceName",journeyInformation.getSourceName());
        body.addProperty("destinationId",journeyInformation.getDestinationID());
        body.addProperty("destinationName",journeyInformation.getDestinationName());
        body.addProperty("busId",ticketingService.getBusId());
        body.addProperty("departureDate",journeyInformation.getDate());
        body.addProperty("departureTime",ticketingService.getDepartureTime());
        body.addProperty("route",journeyInformation.getRoute());
        body.addProperty("coachType",ticketingService.getCoachType());
        body.addProperty("coachNo",ticketingService.getCoachNo());
        body.addProperty("departureId",ticketingService.getDepartureId());

        // Side effect: stores the departure id in a static buffer.
        // getBodyForParibahanGetPaymentDetailRequest and getBodyForBuySeats read it later, so
        // skipping this call leaves them with whatever value was stored before.
        ParibahanBuffer.departureId = ticketingService.getDepartureId();

        return body;
    }

    /**
     * Same header shape as the other JsonObject headers, with the payment-detail type and service
     * constants. Property insertion order differs, but the keys are the same.
     */
    public static JsonObject getHeaderForParibahanGetPaymentDetailRequest(Context context) {
        JsonObject header = new JsonObject();

        header.addProperty("requestId",
                AppUtils.GetUniqueRequestId(context) + "-" +
                        ParibahanRequestFields.requestSourceServiceForGetPaymentDetail.toString());
        header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
        header.addProperty("requestType", ParibahanRequestFields.requestTypeForGetPaymentDetail.toString());
        header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
        header.addProperty("requestSourceService", ParibahanRequestFields.requestSourceServiceForGetPaymentDetail.toString());
        header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
        header.addProperty("requestRetryCount", ParibahanRequestFields.requestRetryCount.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", ParibahanRequestFields.requestTimeoutInSeconds.toString());

        return header;
    }

    public static JsonObject getMetaForParibahanGetPaymentDetailRequest() {
        JsonObject meta = new JsonObject();
        return meta;
    }

    /**
     * Merges three sources into the body: the request argument, the stored JourneyInformation, and
     * the stored role enquiry request and response. It also reads the departure id left in
     * ParibahanBuffer. There is no try block, so a null stored object or a bad fare string throws
     * straight to the caller.
     */
    public static String getBodyForParibahanGetPaymentDetailRequest(ParibahanPaymentDetailRequest paymentDetailRequest) {

        // The role response is fetched once and reused for every agent field below, whereas the
        // journey and role-request DAOs are re-created for each property.
        AmpereEnquiryGetInfoByRoleIdResponse roleIDResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject();

        JsonObject body = new JsonObject();
        body.addProperty("coachType", paymentDetailRequest.getCoachType());
        body.addProperty("serviceProviderName", paymentDetailRequest.getServiceProviderName());
        body.addProperty("transportId", paymentDetailRequest.getTransportId());
        body.addProperty("transportName", paymentDetailRequest.getTransportName());
        body.addProperty("sourceId", paymentDetailRequest.getSourceId());
        body.addProperty("sourceName", paymentDetailRequest.getSourceName());
        body.addProperty("destinationId", paymentDetailRequest.getDestinationId());
        body.addProperty("destinationName", paymentDetailRequest.getDestinationName());
        body.addProperty("busId", paymentDetailRequest.getBusId());
        body.addProperty("departureDate", paymentDetailRequest.getDepartureDate());
        // Takes the count as the request supplies it; it is not checked against the number of seat
        // ids.
        body.addProperty("totalSeats", paymentDetailRequest.getTotalSeats());
        body.addProperty("departureTime", paymentDetailRequest.getDepartureTime());
        body.addProperty("seatIds", paymentDetailRequest.getSeatIds());
        // Seat titles come from the stored journey information, not from the request, so they
        // depend on that object having been saved first.
        body.addProperty("seatsTitle", new JourneyInformationDAO().getJourneyInformationObject().getSeats());
        // Double.valueOf parses the fare string and emits it as a JSON number. For example, "350"
        // becomes 350.0. A non-numeric string throws NumberFormatException, and null throws
        // NullPointerException.
        body.addProperty("totalFare", Double.valueOf(paymentDetailRequest.getTotalFare()));
        body.addProperty("boardingPointId", paymentDetailRequest.getBoardingPointId());
        // The dropping point is stored only by name, so its id is looked up through ParibahanUtils
        // from the journey's dropping point name.
        body.addProperty("dropingPointId", ParibahanUtils.getDroppingPointIdFromDroppingPointName(
                new JourneyInformationDAO().getJourneyInformationObject().getDroppingPointName()));
        body.addProperty("paymentType", paymentDetailRequest.getPaymentType());
        // When no ticket id is stored, a fixed placeholder string is sent instead of null.
        // getTicketId is read twice through two separate DAO instances.
        body.addProperty("ticketId", new JourneyInformationDAO().getJourneyInformationObject().getTicketId() != null ? new JourneyInformationDAO().getJourneyInformationObject().getTicketId() : "***");
        // Gson serializes the passenger data to a JSON text, which is then added as a string
        // property. The result is nested as an escaped string, e.g. "[{...}]", not as a JSON
        // array.
        body.addProperty("passengerInformation", gson.toJson(paymentDetailRequest.getPassengerInformation()));
        body.addProperty("route", new JourneyInformationDAO().getJourneyInformationObject().getRoute());

        // Login and role ids come from the stored role-enquiry request. If that request or its
        // body is absent, this line throws.
        body.addProperty("loginId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());
        body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

        // Each agent field falls back to an empty string when the stored response lacks it. The
        // response and its body themselves must be non-null.
        body.addProperty("agentOid", roleIDResponse.getBody().getAgentOid() != null?roleIDResponse.getBody().getAgentOid():"");
        body.addProperty("agentStaffOid", roleIDResponse.getBody().getAgentStaffOid()!=null?roleIDResponse.getBody().getAgentStaffOid():"");
        // Always sent as an empty string; no stored value is consulted.
        body.addProperty("bankAccountNumber", "");
        body.addProperty("bankOid", roleIDResponse.getBody().getBankOid()!=null?roleIDResponse.getBody().getBankOid():"");
        body.addProperty("branchOid", roleIDResponse.getBody().getBranchOid() != null?roleIDResponse.getBody().getBranchOid():"");
        body.addProperty("clientDeviceIdentifierId", roleIDResponse.getBody().getClientDeviceIdentifierId()!=null?roleIDResponse.getBody().getClientDeviceIdentifierId():"");
        body.addProperty("fingerprintIdentifierId", roleIDResponse.getBody().getFingerprintIdentifierId()!=null?roleIDResponse.getBody().getFingerprintIdentifierId():"");
        body.addProperty("servicePointOid", roleIDResponse.getBody().getServicePointOid()!=null?roleIDResponse.getBody().getServicePointOid():"");
        body.addProperty("serviceTerminalOid", roleIDResponse.getBody().getServiceTerminalOid()!=null?roleIDResponse.getBody().getServiceTerminalOid():"");
        // Reads the static value written by getBodyForParibahanSeatDataRequest, not anything in
        // the request argument.
        body.addProperty("departureId", ParibahanBuffer.departureId);

        // The whole body string, including the escaped passenger text, passes through
        // AppUtils.replaceStrings.
        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Same header shape as the others, plus a traceId, and it records the request id for later
     * use.
     */
    public static String getHeaderForBuySeats(Context context) {

        JsonObject header = new JsonObject();
        // The id is generated once and used in two places, so the stored id and the header id stay
        // in step.
        String uniqueRequestId = AppUtils.GetUniqueRequestId(context);
        // Stores the bare id without the "-" suffix. For example, with unique id "U2", the header
        // carries "U2-" followed by the buy-seats service, while the handler keeps "U2".
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = uniqueRequestId;
        header.addProperty("requestId", uniqueRequestId + "-" +
                ParibahanRequestFields.requestSourceServiceForBuySeats.toString());
        header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
        header.addProperty("requestType", ParibahanRequestFields.requestTypeForBuySeats.toString());
        header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
        header.addProperty("requestSourceService", ParibahanRequestFields.requestSourceServiceForBuySeats.toString());
        header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
        header.addProperty("requestTime", Instant.now().toString());
        header.addProperty("requestTimeoutInSeconds", ParibahanRequestFields.requestTimeoutInSeconds.toString());
        header.addProperty("requestRetryCount", ParibahanRequestFields.requestRetryCount.toString());
        header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
        // The trace id is whatever RequestIDHandler.getTraceIDFromPreviousRequest returns when
        // this header is built. It therefore depends on state held there by earlier calls.
        header.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());

        return AppUtils.replaceStrings(header.toString());
    }

    /**
     * An empty object serialized as "{}".
     */
    public static String getMetaForBuySeats() {
        JsonObject meta = new JsonObject();
        return meta.toString();
    }

    /**
     * Any exception is printed and rethrown unchecked. That means a failure part-way, such as a
     * null role response or a bad fare string, yields no body rather than a partial one.
     */
    public static String getBodyForBuySeats(ParibahanPaymentDetailRequest paymentDetailRequest) {
        // Combines the request argument with stored journey information, the stored payment-detail
        // response, the role enquiry request and response, and several ParibahanBuffer fields.
        JsonObject body = new JsonObject();

        // Fetched outside the try block, so an exception thrown by this DAO call propagates as-is
        // rather than wrapped. A null result only fails inside the try, at the first getBody call.
        AmpereEnquiryGetInfoByRoleIdResponse roleIDResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject();

        try {

            // The first use of the role response; if it or its body is null, the failure here is
            // wrapped in IllegalStateException.
            body.addProperty("userName", roleIDResponse.getBody().getAgentStaffName());
            body.addProperty("coachType", paymentDetailRequest.getCoachType());
            body.addProperty("coachNo", new JourneyInformationDAO().getJourneyInformationObject().getCoachNo());
            body.addProperty("serviceProviderName", paymentDetailRequest.getServiceProviderName());
            body.addProperty("transportId", paymentDetailRequest.getTransportId());
            body.addProperty("transportName", paymentDetailRequest.getTransportName());
            body.addProperty("sourceId", paymentDetailRequest.getSourceId());
            body.addProperty("sourceName", paymentDetailRequest.getSourceName());
            body.addProperty("destinationId", paymentDetailRequest.getDestinationId());
            body.addProperty("destinationName", paymentDetailRequest.getDestinationName());
            body.addProperty("busId", paymentDetailRequest.getBusId());
            body.addProperty("departureDate", paymentDetailRequest.getDepartureDate());
            body.addProperty("totalSeats", paymentDetailRequest.getTotalSeats());
            body.addProperty("departureTime", paymentDetailRequest.getDepartureTime());
            // Both seat keys are read from the stored journey information rather than from the
            // request argument.
            body.addProperty("seatIds", new JourneyInformationDAO().getJourneyInformationObject().getSeatLabels());
            body.addProperty("seatLabels", new JourneyInformationDAO().getJourneyInformationObject().getSeats());
            // Two numbers are parsed here: the total fare from the request and, below, the unit
            // fare from the stored journey. Either string must parse as a double, e.g. "700"
            // becomes 700.0, or the method throws.
            body.addProperty("totalFare", Double.valueOf(paymentDetailRequest.getTotalFare()));
            body.addProperty("providerCharge", ParibahanBuffer.boardingPointName);
            body.addProperty("boardingPointName", new JourneyInformationDAO().getJourneyInformationObject().getBoardingPointName());
            body.addProperty("fare", Double.valueOf(new JourneyInformationDAO().getJourneyInformationObject().getUnitFare()));
            body.addProperty("boardingPointId", paymentDetailRequest.getBoardingPointId());
            body.addProperty("paymentType", paymentDetailRequest.getPaymentType());
            body.addProperty("passengerInformation", gson.toJson(paymentDetailRequest.getPassengerInformation()));

            body.addProperty("loginId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());
            body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

            body.addProperty("route", new JourneyInformationDAO().getJourneyInformationObject().getRoute());
            body.addProperty("departureId", new JourneyInformationDAO().getJourneyInformationObject().getDepartureId());
            // The ticket id comes from the stored payment-detail response. The payment-detail call
            // must therefore have completed and been stored, or this getter chain fails and the
            // method throws.
            body.addProperty("ticketId", new ParibahanPaymentDetailResponseDAO().getParibahanPaymentDetailResponseObject().getBody().getTicketId());
            // Read from a static buffer field filled outside this class. If nothing has set it,
            // the value sent is whatever it holds.
            body.addProperty("bookingInfoId", ParibahanBuffer.booking_info_id);

            body.addProperty("agentOid", roleIDResponse.getBody().getAgentOid() != null?roleIDResponse.getBody().getAgentOid():"");
            body.addProperty("agentStaffOid", roleIDResponse.getBody().getAgentStaffOid()!=null?roleIDResponse.getBody().getAgentStaffOid():"");
            body.addProperty("bankOid", roleIDResponse.getBody().getBankOid()!=null?roleIDResponse.getBody().getBankOid():"");
            body.addProperty("branchOid", roleIDResponse.getBody().getBranchOid() != null?roleIDResponse.getBody().getBranchOid():"");
            body.addProperty("clientDeviceIdentifierId", roleIDResponse.getBody().getClientDeviceIdentifierId()!=null?roleIDResponse.getBody().getClientDeviceIdentifierId():"");
            body.addProperty("fingerprintIdentifierId", roleIDResponse.getBody().getFingerprintIdentifierId()!=null?roleIDResponse.getBody().getFingerprintIdentifierId():"");
            body.addProperty("servicePointOid", roleIDResponse.getBody().getServicePointOid()!=null?roleIDResponse.getBody().getServicePointOid():"");
            body.addProperty("serviceTerminalOid", roleIDResponse.getBody().getServiceTerminalOid()!=null?roleIDResponse.getBody().getServiceTerminalOid():"");
            body.addProperty("departureId", ParibahanBuffer.departureId);

            // A case-sensitive substring check on the provider name. "paribahan-x" matches, but
            // "Paribahan" does not. A null provider name throws here and is wrapped like any other
            // failure.
            if (paymentDetailRequest.getServiceProviderName().contains("paribahan"))
                body.addProperty("providerTrnsactionId", ParibahanBuffer.providerTrnsactionId);


        } catch (Exception e) {
            // The stack trace is printed before the rethrow, so the failure is both logged and
            // surfaced to the caller.
            e.printStackTrace();
            // Wrapping in an unchecked exception lets callers avoid a checked clause. The original
            // exception stays available as the cause.
            throw new IllegalStateException(e);
        }
        // Reached only when every property was added without error.
        return AppUtils.replaceStrings(body.toString());
    }

    /**
     * Same header shape as the buy-seats header, without traceId and without storing the request
     * id in RequestIDHandler. Any exception is printed and the header built so far is still
     * returned.
     */
    public static String getHeaderForSeatBooking(Context mContext) {
        JsonObject header = new JsonObject();
        try {
            // Unlike the other headers, the id suffix here is the booking request type rather than
            // the source-service constant.
            header.addProperty("requestId", AppUtils.GetUniqueRequestId(mContext) + "-" +
                    ParibahanRequestFields.requestTypeForBookSeats.toString());
            header.addProperty("requestClient", ParibahanRequestFields.requestClient.toString());
            header.addProperty("requestType", ParibahanRequestFields.requestTypeForBookSeats.toString());
            header.addProperty("requestSource", ParibahanRequestFields.requestSource.toString());
            header.addProperty("requestSourceService", ParibahanRequestFields.requestSourceServiceForBookSeats.toString());
            header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());
            header.addProperty("requestTime", Instant.now().toString());
            header.addProperty("requestTimeoutInSeconds", ParibahanRequestFields.requestTimeoutInSeconds.toString());
            header.addProperty("requestRetryCount", ParibahanRequestFields.requestRetryCount.toString());
            header.addProperty("requestVersion", ParibahanRequestFields.requestVersion.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForSeatBooking() {
        // Uses org.json rather than Gson, matching the body builder below; an empty object
        // serializes to "{}".
        JSONObject meta = new JSONObject();
        return meta.toString();
    }

    /**
     * Builds a snake_case body. Most values come from the arguments and from the seat-detail
     * response body; only the route is read from the stored journey information.
     */
    public static String getBodyForSeatBooking(String seatIDs, String seatLabel, String boardingPointID,
                                               String boardingPointName, String coachNo, SeatDetailResponse seatDetailResponse) {
        // org.json's put removes the key when the value is null, so any null argument or getter
        // result is simply absent from the output rather than sent as null.
        JSONObject body = new JSONObject();
        try {
            // seatDetailResponse and its body must be non-null. A NullPointerException is not a
            // JSONException, so it escapes the catch below.
            body.put("transport_id", seatDetailResponse.getBody().getTransportId());
            body.put("route", new JourneyInformationDAO().getJourneyInformationObject().getRoute());
            body.put("bus_id", seatDetailResponse.getBody().getBusId());
            body.put("departure_id", seatDetailResponse.getBody().getDepartureId());
            body.put("departure_date", seatDetailResponse.getBody().getDepartureDate());
            body.put("departure_time", seatDetailResponse.getBody().getDepartureTime());
            body.put("seat_ids", seatIDs);
            body.put("boarding_point_id", boardingPointID);
            body.put("seat_lbls", seatLabel);
            body.put("boarding_point_name", boardingPointName);
            body.put("coach_no", coachNo);

        } catch (JSONException e) {
            // Only JSONException is caught. The body returned then holds just the keys put before
            // the failure.
            e.printStackTrace();
        }
        // Returned without passing through AppUtils.replaceStrings, unlike the matching header.
        return body.toString();
    }

}

// Stand-in for the bank's servers: the cash withdrawal part. Answers are computed from the shared accounts
// (Accounts, data/accounts.json), the holders' persons and fingerprints (data/ics.json) and the rule in
// data/withdrawal.json: the context refuses an unknown account or an amount (with charge and VAT) above the balance
// and says how the withdrawal is authorised (by OTP, sent to the account's mobile, when the account has
// "transactionByOtp": "yes", which the OTP request of TransferPart sets; else by the holders' fingerprints); the
// withdrawal checks the OTP or the fingerprints, takes amount, charge and VAT from the balance and writes a
// statement line and a journal entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import standin.fingerprint.Minutiae;

public final class WithdrawalPart implements Part {

    private static final String BASE = "/abs/transaction/cash-withdrawal/v1/";

    /** A holder's photo as the app stores photos: the hex of a picture file (a grey pixel). */
    private static final String PHOTO = "89504E470D0A1A0A0000000D49484452000000010000000108000000003A7E9B55"
            + "0000000A49444154789C636800000082008177CD72B60000000049454E44AE426082";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("withdrawal");

        server.on(BASE + "get-withdrawal-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                double amount = Double.parseDouble(call.text("withdrawalAmount"));
                Call.Reply refused = refuse(call, account, amount, rule);
                if (refused != null) {
                    return refused;
                }
                JsonObject accountResponse = account(server, account, rule);
                if (account.has("transactionByOtp") && account.get("transactionByOtp").getAsString().equalsIgnoreCase("yes")) {
                    String otp = String.format("%06d", server.random.nextInt(1000000));
                    server.putOtp(account.get("mobileNo").getAsString(), otp);
                    accountResponse.addProperty("transactionByOtp", "Yes");
                    accountResponse.addProperty("otp", otp);
                }
                double charge = rule.get("charge").getAsDouble();
                JsonObject body = new JsonObject();
                body.add("balance", account.get("balance"));
                body.addProperty("withdrawalAmount", amount);
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("accountResponse", accountResponse);
                return call.ok(body);
            }
        });

        server.on(BASE + "withdrawal-from-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return withdraw(server, rule, call);
            }
        });
    }

    private static Call.Reply refuse(Call call, JsonObject account, double amount, JsonObject rule) {
        if (account == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        double charge = rule.get("charge").getAsDouble();
        if (amount + charge + vat(rule, charge) > account.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + account.get("accountNo").getAsString());
        }
        return null;
    }

    private Call.Reply withdraw(StubServer server, JsonObject rule, Call call) {
        JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
        double amount = Double.parseDouble(call.text("withdrawalAmount"));
        Call.Reply refused = refuse(call, account, amount, rule);
        if (refused != null) {
            return refused;
        }
        String mobileNo = account.get("mobileNo").getAsString();
        if (call.text("isOtp").equalsIgnoreCase("Yes")) {
            if (!call.text("otp").equals(server.otp(mobileNo))) {
                return call.fail("400", "OTP did not match");
            }
            server.putOtp(mobileNo, null);
        } else if (!fingerprintsMatch(server, account, call.text("accountOperationInstruction"))) {
            return call.fail("500-bio", "Fingerprint did not match");
        }
        double charge = rule.get("charge").getAsDouble();
        double chargeAndVat = charge + vat(rule, charge);
        String transactionId = String.format("CBS66%05d", ++transactions);
        String traceId = traceId(server, call);
        Accounts.post(account, -(amount + chargeAndVat), "Cash withdrawal " + transactionId);

        JsonObject receipt = receipt(call, account, traceId, transactionId, amount, chargeAndVat);
        JsonObject entry = new JsonObject();
        entry.addProperty("agentOid", call.text("agentOid"));
        entry.addProperty("loginId", call.text("loginId"));
        entry.addProperty("type", "Withdrawal");
        entry.addProperty("amount", amount);
        entry.addProperty("traceId", traceId);
        entry.addProperty("accountNo", account.get("accountNo").getAsString());
        entry.addProperty("mobileNo", mobileNo);
        entry.addProperty("cbsRef", transactionId);
        entry.add("receipt", receipt.deepCopy());
        server.journal(entry);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Cash withdrawal successful");
    }

    static String traceId(StubServer server, Call call) {
        return call.header.has("traceId") && !call.header.get("traceId").getAsString().isEmpty()
                ? call.header.get("traceId").getAsString() : server.newTraceId();
    }

    /** The receipt the withdrawal and enquiry screens print. */
    static JsonObject receipt(Call call, JsonObject account, String traceId, String transactionId, double amount, double chargeAndVat) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("transactionDate", String.valueOf(System.currentTimeMillis()));
        receipt.addProperty("transactionCode", transactionId);
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("amount", amount);
        receipt.add("accountName", account.get("title"));
        receipt.add("accountNumber", account.get("accountNo"));
        receipt.add("productName", account.get("productName"));
        receipt.addProperty("chargeAndVat", chargeAndVat);
        return receipt;
    }

    private static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }

    /** Every holder of the account is a signatory whose query templates match one of the holder's enrolled
     * templates (as the scanners match: a score of at least 40). */
    static boolean fingerprintsMatch(StubServer server, JsonObject account, String aoiText) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        JsonArray signatories = JsonParser.parseString(aoiText).getAsJsonObject().getAsJsonArray("groups")
                .get(0).getAsJsonObject().getAsJsonArray("signatories");
        for (JsonElement holder : account.getAsJsonArray("holders")) {
            boolean matched = false;
            for (JsonElement s : signatories) {
                JsonObject fingerprint = s.getAsJsonObject().getAsJsonObject("fingerprint");
                if (!s.getAsJsonObject().get("idNo").getAsString().equals(holder.getAsString()) || !fingerprint.has("queryTemplates")) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> query : fingerprint.getAsJsonObject("queryTemplates").entrySet()) {
                    for (Map.Entry<String, JsonElement> finger : persons.getAsJsonObject(holder.getAsString()).entrySet()) {
                        if (finger.getValue().isJsonObject()) {
                            for (Map.Entry<String, JsonElement> sample : finger.getValue().getAsJsonObject().entrySet()) {
                                matched |= Minutiae.score(bytes(query.getValue().getAsString()), bytes(sample.getValue().getAsString())) >= 40;
                            }
                        }
                    }
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The account as the withdrawal and enquiry screens read it: enrolment, holders with photos, the operating
     * instruction with the holders as signatories and their enrolled fingers. */
    static JsonObject account(StubServer server, JsonObject account, JsonObject rule) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        JsonArray personList = new JsonArray();
        JsonArray signatories = new JsonArray();
        for (JsonElement h : account.getAsJsonArray("holders")) {
            String oid = h.getAsString();
            JsonObject ics = persons.getAsJsonObject(oid);
            StringBuilder fingers = new StringBuilder();
            for (Map.Entry<String, JsonElement> finger : ics.entrySet()) {
                if (finger.getValue().isJsonObject()) {
                    fingers.append(fingers.length() == 0 ? "" : ",").append(finger.getKey());
                }
            }
            JsonObject person = new JsonObject();
            person.addProperty("personOid", oid);
            person.add("personFullName", ics.get("name"));
            person.add("mobileNo", account.get("mobileNo"));
            person.addProperty("photoContent", PHOTO);
            personList.add(person);
            JsonObject fingerprint = new JsonObject();
            fingerprint.addProperty("enrolledFpList", fingers.toString());
            fingerprint.add("clientSideSdk", rule.get("clientSideSdk"));
            fingerprint.add("serverSideSdk", rule.get("serverSideSdk"));
            JsonObject signatory = new JsonObject();
            signatory.addProperty("isExistingCustomer", "Y");
            signatory.addProperty("idType", "personOid");
            signatory.addProperty("idNo", oid);
            signatory.add("name", ics.get("name"));
            signatory.addProperty("isSignatureMandatory", "Y");
            signatory.add("fingerprint", fingerprint);
            signatories.add(signatory);
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "A");
        group.addProperty("minSignaturesRequired", signatories.size());
        group.add("signatories", signatories);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject aoi = new JsonObject();
        aoi.add("csbAccountNo", account.get("accountNo"));
        aoi.addProperty("operationInstructionType", account.get("operatingInstruction").getAsString().toLowerCase());
        aoi.addProperty("minGroupsRequired", 1);
        aoi.add("fpMatchingMode", rule.get("fpMatchingMode"));
        aoi.add("groups", groups);

        JsonObject r = new JsonObject();
        r.add("bankAccountNo", account.get("accountNo"));
        r.add("accountTitle", account.get("title"));
        r.add("productName", account.get("productName"));
        r.add("accountBranchName", account.get("branchName"));
        r.add("mobileNo", account.get("mobileNo"));
        r.addProperty("enrollmentType", account.get("isEnrolled").getAsString().equals("yes") ? "CSB" : "CBS");
        r.add("accountOperationInstruction", aoi);
        r.add("personList", personList);
        return r;
    }
}

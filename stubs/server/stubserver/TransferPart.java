// Stand-in for the bank's servers: the fund transfer part (transfer between two accounts of the bank) and the
// OTP request of the transaction screens. Answers are computed from the shared accounts (Accounts,
// data/accounts.json), the holders' persons and fingerprints (data/ics.json) and the rule in data/transfer.json:
// the context refuses an unknown account or an amount above the sender's balance and says how the transfer is
// authorised (by OTP, sent to the sender's mobile, when the account has "transactionByOtp": "yes" or an OTP was
// requested for it; else by the holders' fingerprints); the transfer checks the OTP or the fingerprints, moves the
// amount (and the charge) from one balance to the other and writes statement lines and a journal entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import standin.fingerprint.Minutiae;

public final class TransferPart implements Part {

    private static final String BASE = "/abs/transaction/fund-transfer/v1/";

    /** A holder's photo as the app stores photos: the hex of a picture file (a grey pixel). */
    private static final String PHOTO = "89504E470D0A1A0A0000000D49484452000000010000000108000000003A7E9B55"
            + "0000000A49444154789C636800000082008177CD72B60000000049454E44AE426082";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("transfer");

        server.on(BASE + "get-fund-transfer-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
                JsonObject receiver = Accounts.find(server, call.text("receiverAccountNumber"));
                double amount = Double.parseDouble(call.text("fundTransferAmount"));
                Call.Reply refused = refuse(call, sender, receiver, amount, rule);
                if (refused != null) {
                    return refused;
                }
                double charge = rule.get("charge").getAsDouble();
                JsonObject senderAccount = account(server, sender, rule);
                if (sender.has("transactionByOtp") && sender.get("transactionByOtp").getAsString().equalsIgnoreCase("yes")) {
                    String otp = String.format("%06d", server.random.nextInt(1000000));
                    server.putOtp(sender.get("mobileNo").getAsString(), otp);
                    senderAccount.addProperty("transactionByOtp", "Yes");
                    senderAccount.addProperty("otp", otp);
                }
                JsonObject body = new JsonObject();
                body.add("balance", sender.get("balance"));
                body.addProperty("fundTransferAmount", amount);
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("senderAccount", senderAccount);
                body.add("receiverAccount", account(server, receiver, rule));
                return call.ok(body);
            }
        });

        for (final String service : new String[]{"fund-transfer-to-enroll-account", "fund-transfer-to-unenroll-account"}) {
            server.on(BASE + service, new Handler() {
                @Override
                public Call.Reply handle(Call call) {
                    return transfer(server, rule, call, !service.contains("unenroll"));
                }
            });
        }

        // after failed fingerprints the screens ask for an OTP: the account's next transactions go by OTP
        server.on("/abs/common/otp/v1/request-for-otp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                account.addProperty("transactionByOtp", "yes");
                return call.ok(new JsonObject(), "OTP request for " + call.text("bankAccountNo") + " submitted");
            }
        });
    }

    private static Call.Reply refuse(Call call, JsonObject sender, JsonObject receiver, double amount, JsonObject rule) {
        if (sender == null) {
            return call.fail("404", "Sender account " + call.text("senderAccountNumber") + " not found");
        }
        if (receiver == null) {
            return call.fail("404", "Receiver account " + call.text("receiverAccountNumber") + " not found");
        }
        double charge = rule.get("charge").getAsDouble();
        if (amount + charge + vat(rule, charge) > sender.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + sender.get("accountNo").getAsString());
        }
        return null;
    }

    private Call.Reply transfer(StubServer server, JsonObject rule, Call call, boolean enrolled) {
        JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
        JsonObject receiver = Accounts.find(server, call.text("receiverAccountNumber"));
        double amount = Double.parseDouble(call.text("fundTransferAmount"));
        Call.Reply refused = refuse(call, sender, receiver, amount, rule);
        if (refused != null) {
            return refused;
        }
        if (enrolled != receiver.get("isEnrolled").getAsString().equals("yes")) {
            return call.fail("400", "Account " + call.text("receiverAccountNumber") + (enrolled ? " is not" : " is") + " enrolled");
        }
        String mobileNo = sender.get("mobileNo").getAsString();
        if (call.text("isOtp").equalsIgnoreCase("Yes")) {
            if (!call.text("otp").equals(server.otp(mobileNo))) {
                return call.fail("400", "OTP did not match");
            }
            server.putOtp(mobileNo, null);
        } else if (!fingerprintsMatch(server, sender, call.text("accountOperationInstruction"))) {
            return call.fail("500-bio", "Fingerprint did not match");
        }
        double charge = rule.get("charge").getAsDouble();
        double chargeAndVat = charge + vat(rule, charge);
        String transactionId = String.format("CBS77%05d", ++transactions);
        String traceId = call.header.has("traceId") && !call.header.get("traceId").getAsString().isEmpty()
                ? call.header.get("traceId").getAsString() : server.newTraceId();
        String senderNo = sender.get("accountNo").getAsString();
        String receiverNo = receiver.get("accountNo").getAsString();
        Accounts.post(sender, -(amount + chargeAndVat), "Fund transfer to " + receiverNo + " " + transactionId);
        Accounts.post(receiver, amount, "Fund transfer from " + senderNo + " " + transactionId);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("transactionId", transactionId);
        receipt.addProperty("transactionDate", System.currentTimeMillis());
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("productName", sender.get("productName").getAsString());
        receipt.addProperty("senderAccountNumber", senderNo);
        receipt.addProperty("receiverAccountNumber", receiverNo);
        receipt.addProperty("amount", amount);
        receipt.addProperty("chargeAndVat", chargeAndVat);

        JsonObject entry = new JsonObject();
        entry.addProperty("agentOid", call.text("agentOid"));
        entry.addProperty("loginId", call.text("loginId"));
        entry.addProperty("type", "Transfer");
        entry.addProperty("amount", amount);
        entry.addProperty("traceId", traceId);
        entry.addProperty("accountNo", senderNo);
        entry.addProperty("mobileNo", mobileNo);
        entry.addProperty("cbsRef", transactionId);
        entry.add("receipt", receipt.deepCopy());
        server.journal(entry);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Fund transfer successful");
    }

    /** Every holder of the sender account is a signatory whose query templates match one of the holder's enrolled
     * templates (as the scanners match: a score of at least 40). */
    private static boolean fingerprintsMatch(StubServer server, JsonObject sender, String aoiText) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        JsonArray signatories = JsonParser.parseString(aoiText).getAsJsonObject().getAsJsonArray("groups")
                .get(0).getAsJsonObject().getAsJsonArray("signatories");
        for (JsonElement holder : sender.getAsJsonArray("holders")) {
            boolean matched = false;
            for (JsonElement s : signatories) {
                JsonObject signatory = s.getAsJsonObject();
                JsonObject fingerprint = signatory.getAsJsonObject("fingerprint");
                if (!signatory.get("idNo").getAsString().equals(holder.getAsString()) || !fingerprint.has("queryTemplates")) {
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

    private static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }

    /** The account as the transfer screens read it: enrolment, holders with photos, the operating instruction with
     * the holders as signatories and their enrolled fingers. */
    private static JsonObject account(StubServer server, JsonObject account, JsonObject rule) {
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

// Stand-in for the bank's servers: corporate FDR accounts. The app uploads the document photos one by one (save-file
// keeps each and answers its imageReference), then saves the FDR: the company's existing account
// (existingBankAccountNo: active, holding the amount) is debited with the FDR amount and the FDR is opened through
// Accounts.open for the same holders under the account's operating instruction, keeping its institution, rate, dates and the five documents it was opened on;
// it is journaled (AgentPart.journal) as CORPORATE-FDR, a type the receipt reprint lists but cannot print.
package stubserver;

import com.google.gson.JsonObject;

public final class CorporateFdrPart implements Part {

    private static final String BASE = "/abs/corporate-fdr-account/profile/v1/";

    /** The document references the save names, with the document each one stands for. */
    private static final String[][] DOCUMENTS = {
            {"fdrChequeImageReference", "FDR cheque"},
            {"fdrOfferLetterImageReference", "FDR offer letter"},
            {"fdrAcknowledgementLetterImageReference", "FDR acknowledgement letter"},
            {"agentApplicationToDoerImageReference", "Agent's application to DOER"},
            {"agentApplicationToBranchImageReference", "Agent's application to the branch"}};

    /** Uploaded files by imageReference. */
    private final JsonObject files = new JsonObject();

    @Override
    public void register(final StubServer server) {
        server.on(BASE + "save-file", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                if (call.text("photoContent").isEmpty()) {
                    return call.fail("400", "No photo content");
                }
                String reference = String.format("CFD%05d", files.size() + 1);
                JsonObject file = new JsonObject();
                file.addProperty("imageFileName", call.text("imageFileName"));
                file.addProperty("loginId", call.text("loginId"));
                file.addProperty("bytes", call.text("photoContent").length() / 2);
                files.add(reference, file);
                JsonObject body = new JsonObject();
                body.addProperty("imageReference", reference);
                return call.ok(body, "File saved");
            }
        });

        server.on(BASE + "save-corporate-fdr-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return save(server, call);
            }
        });
    }

    private Call.Reply save(StubServer server, Call call) {
        String accountNo = call.text("existingBankAccountNo");
        JsonObject linked = Accounts.find(server, accountNo);
        if (linked == null) {
            return call.fail("404", "Account " + accountNo + " not found");
        }
        if (linked.has("status") && !linked.get("status").getAsString().equals("Active")) {
            return call.fail("400", "Account " + accountNo + " is " + linked.get("status").getAsString());
        }
        JsonObject documents = new JsonObject();
        for (String[] document : DOCUMENTS) {
            if (!files.has(call.text(document[0]))) {
                return call.fail("400", document[1] + " photo not uploaded");
            }
            documents.add(document[0], files.get(call.text(document[0])));
        }
        double amount = Double.parseDouble(call.text("fdrAmount"));
        if (amount > linked.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + accountNo);
        }
        JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), amount, linked.getAsJsonArray("holders"));
        if (account == null) {
            return call.fail("404", "Product " + call.text("productOid") + " not found");
        }
        account.add("mobileNo", linked.get("mobileNo")); // the company's: its signatories may have no person record with a mobile
        Accounts.copyInstruction(linked, account); // the company's operating instruction, as its account keeps it
        String fdrNo = account.get("accountNo").getAsString();
        Accounts.post(linked, -amount, "FDR " + fdrNo);
        JsonObject fdr = new JsonObject();
        fdr.addProperty("linkedAccountNo", accountNo);
        fdr.addProperty("institutionName", call.text("institutionName"));
        fdr.addProperty("interestRate", call.text("interestRate"));
        fdr.addProperty("startDate", call.text("startDate"));
        fdr.addProperty("endDate", call.text("endDate"));
        fdr.add("documents", documents);
        account.add("fdr", fdr);

        JsonObject body = new JsonObject();
        body.addProperty("bankAccountNo", fdrNo);
        body.add("accountTitle", account.get("title"));
        body.addProperty("fdrAmount", amount);
        body.addProperty("chargeAmount", 0.0);
        body.addProperty("vatAmount", 0.0);
        body.addProperty("isRequiredRevenueStamp", "No");
        AgentPart.journal(call, "CORPORATE-FDR", amount, fdrNo, linked.get("mobileNo").getAsString(), "", body);
        return call.ok(body, "Corporate FDR account opened");
    }
}

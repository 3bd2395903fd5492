// Stand-in for the bank's servers: the balance enquiry and mini statement part. Answers are computed from the
// shared accounts (Accounts, data/accounts.json: balance and statement lines, so a deposit or withdrawal made
// earlier shows) and the holders' fingerprints (data/ics.json), with the fingerprint settings of
// data/withdrawal.json; the enquiries are free. An unknown account gets the server's message, fingers that do
// not match the holders' get "500-bio". Each enquiry is journaled (amount 0) for the Agent Tools reprint.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class EnquiryPart implements Part {

    private int enquiries = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("withdrawal");
        Handler context = new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                JsonObject body = new JsonObject();
                body.addProperty("chargeAmount", 0.0);
                body.addProperty("vatAmount", 0.0);
                body.add("accountResponse", Accounts.account(server, account, rule));
                return call.ok(body);
            }
        };
        server.on("/abs/transaction/balance-enquiry/v1/get-balance-context", context);
        server.on("/abs/transaction/mini-statement/v1/get-mini-statement-context", context);

        server.on("/abs/transaction/balance-enquiry/v1/get-account-balance", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                Call.Reply refused = refuse(server, call, account);
                if (refused != null) {
                    return refused;
                }
                String transactionId = String.format("CBS55%05d", ++enquiries);
                String traceId = call.traceId();
                double balance = account.get("balance").getAsDouble();
                JsonObject body = new JsonObject();
                body.add("csbRequestId", call.header.get("requestId"));
                body.addProperty("transactionId", transactionId);
                body.addProperty("traceId", traceId);
                body.addProperty("balance", balance);
                body.add("customerReceipt", WithdrawalPart.receipt(call, account, traceId, transactionId, balance, 0));
                AgentPart.journal(call, "BalanceEnquiry", 0, account.get("accountNo").getAsString(), account.get("mobileNo").getAsString(), transactionId, body.getAsJsonObject("customerReceipt"));
                return call.ok(body, "Balance enquiry successful");
            }
        });

        server.on("/abs/transaction/mini-statement/v1/get-mini-statement-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                Call.Reply refused = refuse(server, call, account);
                if (refused != null) {
                    return refused;
                }
                String transactionId = String.format("CBS55%05d", ++enquiries);
                String traceId = call.traceId();
                JsonArray lines = account.has("statement") ? account.getAsJsonArray("statement") : new JsonArray(); // none on a registered bulk account
                JsonArray info = new JsonArray();
                JsonArray rows = new JsonArray();
                for (int i = Math.max(0, lines.size() - 10); i < lines.size(); i++) {
                    JsonObject line = lines.get(i).getAsJsonObject();
                    double amount = line.get("amount").getAsDouble();
                    String date = line.get("date").getAsString().replace("-", "");
                    JsonObject data = new JsonObject();
                    data.addProperty("entryNo", i + 1);
                    data.addProperty("transId", transactionId + "-" + (i + 1));
                    data.add("narrative", line.get("narration"));
                    data.addProperty("transDate", date);
                    data.addProperty("transType", amount < 0 ? "DR" : "CR");
                    data.addProperty("debitAmount", amount < 0 ? -amount : 0);
                    data.addProperty("creditAmount", amount < 0 ? 0 : amount);
                    info.add(data);
                    JsonArray row = new JsonArray();
                    row.add(date);
                    row.add(line.get("narration"));
                    row.add(amount < 0 ? "DR" : "CR");
                    row.add(String.format(Locale.ROOT, "%.2f", line.get("balance").getAsDouble()));
                    row.add(String.format(Locale.ROOT, "%.2f", Math.abs(amount)));
                    rows.add(row);
                }
                JsonObject statement = new JsonObject();
                JsonObject first = lines.size() == 0 ? null : lines.get(Math.max(0, lines.size() - 10)).getAsJsonObject();
                statement.addProperty("startBalance", first == null ? account.get("balance").getAsDouble() : first.get("balance").getAsDouble() - first.get("amount").getAsDouble());
                statement.add("transactionInfo", info);
                JsonObject receipt = new JsonObject();
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.addProperty("chargeAndVat", 0.0);
                receipt.add("currentBalance", account.get("balance"));
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("agentOid", call.text("agentOid"));
                receipt.addProperty("transactionId", transactionId);
                receipt.addProperty("traceId", traceId);
                receipt.add("accountName", account.get("title"));
                receipt.add("bankAccountNo", account.get("accountNo"));
                receipt.add("productName", account.get("productName"));
                receipt.add("statement", rows);
                JsonObject body = new JsonObject();
                body.add("csbRequestId", call.header.get("requestId"));
                body.addProperty("cbsReferenceNo", transactionId);
                body.addProperty("traceId", traceId);
                body.add("balance", account.get("balance"));
                body.add("miniStatementInfo", statement);
                body.add("customerReceipt", receipt);
                AgentPart.journal(call, "MiniStatement", 0, account.get("accountNo").getAsString(), account.get("mobileNo").getAsString(), transactionId, receipt);
                return call.ok(body, "Mini statement");
            }
        });
    }

    private static Call.Reply refuse(StubServer server, Call call, JsonObject account) {
        if (account == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        if (!Accounts.fingerprintsMatch(server, account, call.text("accountOperationInstruction"))) {
            return call.fail("500-bio", "Fingerprint did not match");
        }
        return null;
    }
}

/*
 * Stand-in for the operator platform (not part of the app): the account calls under
 * /rs/v1 (JSON, the app's com.lanvelia.op.api.schema models): the customer record and its address,
 * the password rule and the password, the security question and answer, the reset PIN it mails,
 * the e-mail verification, controlled purchase (auto-purchase), suspend and resume; the SSO bounce
 * under /services/1.0 (protobuf); and the SSO sign-in page the app opens in the browser. Answered
 * from PlatformState; the mails it sends are kept here (GET /stand-in/mail/{address}).
 */
package com.brametor.stub.platform;

import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.services.api.auth.AuthModel;
import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.Country;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.PasswordRule;
import com.lanvelia.op.api.schema.Phone;
import com.lanvelia.op.api.schema.QuestionAndAnswerChange;
import com.lanvelia.op.api.schema.SecurityAnswer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.lanvelia.op.api.schema.State;
import com.lanvelia.op.api.schema.StatusModel;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Changes need a user token of the account or a subscriber token of one of its lines (401
 * otherwise); the customerId or saasAccountId of the query names the account.
 */
final class AccountRoutes {

    private static final String P = "/rs/v1";
    /** The password rule the platform enforces (PasswordRule: a regular expression and its text). */
    static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*[0-9]).{8,16}$";
    static final String PASSWORD_RULE_MESSAGE = "8 to 16 characters, with letters and digits";
    /** The security questions the platform offers, by id. */
    static final String[] SECURITY_QUESTIONS = {
        "What was the name of your first school?",
        "In which city were you born?",
        "What is your favourite dish?",
    };
    /** Where the SSO sign-in page sends the browser back to: the app's SsoSignInReceiverActivity. */
    static final String SSO_REDIRECT = "sa.ixsabex.app2://sso";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final PlatformStandIn server;
    private final PlatformState state;
    private final OperatorRoutes operator;
    private final SecureRandom random = new SecureRandom();
    /** Issued at run time: reset PINs and reset codes by account, verification tokens, mails by address. */
    private final Map<String, String> resetPins = new LinkedHashMap<String, String>();
    private final Map<String, String> resetCodes = new LinkedHashMap<String, String>();
    private final Map<String, String> verificationTokens = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, Object>> mails = new LinkedHashMap<String, Map<String, Object>>();

    AccountRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
        this.operator = new OperatorRoutes(server, state);
    }

    void register() {
        server.route("GET", P + "/password/rule", this::passwordRule);
        server.route("PUT", P + "/customer/password", this::changePassword);
        server.route("POST", P + "/password/credentials", this::addCredentials);
        server.route("GET", P + "/register/getSecurityQuestions", this::securityQuestions);
        server.route("PUT", P + "/customer/securityQuestionAndAnswer", this::changeSecurityQuestion);
        server.route("GET", P + "/register/securityQuestion", this::securityQuestion);
        server.route("POST", P + "/register/validatesecurityanswer", this::validateSecurityAnswer);
        server.route("PUT", P + "/resetpasswordwithpin", this::resetWithPin);
        server.route("GET", P + "/password/reset/accountId/([^/]+)/notification", this::resetNotification);
        server.route("PUT", P + "/password/([^/]+)", this::resetWithCode);
        server.route("PUT", P + "/customer", this::updateCustomer);
        server.route("POST", P + "/customer/validateaddress", this::validateAddress);
        server.route("GET", P + "/customer/accountId/([^/]+)/email/verificationToken", this::verificationMail);
        server.route("GET", P + "/customer/email/verify", this::verifyEmail);
        server.route("PUT", P + "/customer/autopurchase", this::autoPurchase);
        server.route("POST", P + "/customer/([^/]+)/suspend/?", ex -> status(ex, "SUSPENDED"));
        server.route("POST", P + "/customer/([^/]+)/resume/?", ex -> status(ex, "ACTIVE"));
        server.route("DELETE", P + "/customer/terminateAccount", this::terminate);
        server.route("POST", "/services/1.0/auth/sso/user/([^/]+)/bounce", this::bounce);
        server.route("GET", "/sso/signin", this::ssoPage);
        server.route("POST", "/sso/signin", this::ssoSignIn);
        server.route("GET", "/sso/session", this::ssoSession);
        // Not a platform call: the last mail the platform sent to an address (for tests).
        server.route("GET", "/stand-in/mail/([^/]+)", this::lastMail);
    }

    /** The SSO sign-in page that discovery hands out as the login URL of an SSO account's lines. */
    static String ssoSignInUrl(String base) {
        return base + "/sso/signin?redirect_uri=" + encode(SSO_REDIRECT);
    }

    /** What the customer record shows of the account's profile (OperatorRoutes writes the rest). */
    static void profile(PlatformState.Account account, Customer customer) {
        if (account.locale != null) {
            customer.setLocale(account.locale);
        }
        if (account.phone != null) {
            Phone phone = new Phone();
            phone.setPhoneNumber(account.phone);
            phone.setIsActive(true);
            customer.setPhone(phone);
        }
        if (account.addressLine1 != null) {
            Address address = new Address();
            address.setAddressLine1(account.addressLine1);
            address.setAddressLine2(account.addressLine2);
            address.setCity(account.city);
            address.setPostalCode(account.postalCode);
            State region = new State();
            region.setAbbreviation(account.region);
            region.setName(account.region);
            address.setState(region);
            Country country = new Country();
            country.setAbbreviation(account.country);
            country.setName(account.country == null ? null : new Locale("", account.country).getDisplayCountry(Locale.ENGLISH));
            address.setCountry(country);
            customer.setAddress(address);
        }
        customer.setChallengeQuestionId(account.securityQuestionId);
        customer.setUnverifiedEmailAddress(account.unverifiedEmail);
        customer.setAutoPurchaseEnabled(account.autoPurchase);
    }

    // ---- who asks ----

    /** The account the bearer token speaks for (a user token, or a subscriber token of one of its lines), or null. */
    private PlatformState.Account caller(Exchange ex) {
        String token = ex.bearer();
        String accountId = state.accountByToken(token);
        return accountId == null ? null : state.account(accountId);
    }

    /** The account of the query's customerId (or saasAccountId) when the caller may change it; else null. */
    private PlatformState.Account named(Exchange ex) {
        PlatformState.Account account = null;
        try {
            if (ex.query.get("customerId") != null) {
                account = state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
            } else if (ex.query.get("saasAccountId") != null) {
                account = state.account(ex.query.get("saasAccountId"));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return account != null && account == caller(ex) ? account : null;
    }

    private PlatformState.Account byEmail(String email) {
        for (PlatformState.Account account : state.accounts) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** The userEmail of the query: the app URL-encodes it before its REST client encodes the query again. */
    private static String userEmail(Exchange ex) {
        return Exchange.decode(ex.query.get("userEmail"));
    }

    private static Exchange.Reply unauthorized() throws Exception {
        return Exchange.error(401, 401, "Unauthorized");
    }

    private static Exchange.Reply ok() {
        return Exchange.empty(200);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T body(Exchange ex, Class<T> type) throws Exception {
        return ex.json(type, ObjectMapperFactory.getOpObjectMapper());
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Sends a mail (kept as the last one to that address). */
    private void mail(String to, String subject, String code, String link) {
        Map<String, Object> mail = new LinkedHashMap<String, Object>();
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("code", code);
        mail.put("link", link);
        synchronized (mails) {
            mails.put(to.toLowerCase(Locale.ROOT), mail);
        }
    }

    // ---- the password ----

    private Exchange.Reply passwordRule(Exchange ex) throws Exception {
        PasswordRule rule = new PasswordRule();
        rule.setRule(PASSWORD_RULE);
        rule.setMessage(PASSWORD_RULE_MESSAGE);
        return ex.opJson(rule);
    }

    private static boolean keepsRule(String password) {
        return password != null && Pattern.compile(PASSWORD_RULE).matcher(password).find();
    }

    /** Sets a new password that keeps the rule (400 otherwise); the sign-in lock ends. */
    private Exchange.Reply setPassword(PlatformState.Account account, String password) throws Exception {
        if (!keepsRule(password)) {
            return Exchange.error(400, 400, PASSWORD_RULE_MESSAGE);
        }
        synchronized (state) {
            account.password = password;
            account.failedSignIns = 0;
            account.lockedUntil = 0;
        }
        return ok();
    }

    private Exchange.Reply changePassword(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        if (account == null) {
            return unauthorized();
        }
        PasswordChange change = body(ex, PasswordChange.class);
        if (change == null || account.password == null || !account.password.equals(change.getCurrentPassword())) {
            return Exchange.error(403, 403, "The current password is incorrect");
        }
        return setPassword(account, change.getNewPassword());
    }

    /** Credentials for an account without them: a password and a security question with its answer. */
    private Exchange.Reply addCredentials(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        if (account == null) {
            return unauthorized();
        }
        Customer credentials = body(ex, Customer.class);
        if (credentials == null || question(credentials.getChallengeQuestionId()) == null || blank(credentials.getChallengeQuestionAnswer())) {
            return Exchange.error(400, 400, "A security question and its answer are needed");
        }
        Exchange.Reply reply = setPassword(account, credentials.getPassword());
        if (reply.status == 200) {
            account.securityQuestionId = credentials.getChallengeQuestionId();
            account.securityAnswer = credentials.getChallengeQuestionAnswer().trim();
            account.credentialsOnFile = true;
        }
        return reply;
    }

    // ---- the security question ----

    private static SecurityQuestion question(Long id) {
        if (id == null || id < 1 || id > SECURITY_QUESTIONS.length) {
            return null;
        }
        SecurityQuestion question = new SecurityQuestion();
        question.setId(id);
        question.setQuestion(SECURITY_QUESTIONS[(int) (id - 1)]);
        return question;
    }

    private Exchange.Reply securityQuestions(Exchange ex) throws Exception {
        SecurityQuestions questions = new SecurityQuestions();
        for (long id = 1; id <= SECURITY_QUESTIONS.length; id++) {
            questions.getQuestions().add(question(id));
        }
        return ex.opJson(questions);
    }

    private Exchange.Reply changeSecurityQuestion(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        if (account == null) {
            return unauthorized();
        }
        QuestionAndAnswerChange change = body(ex, QuestionAndAnswerChange.class);
        if (change == null || account.password == null || !account.password.equals(change.getPassword())) {
            return Exchange.error(403, 403, "The password is incorrect");
        }
        if (question(change.getChallengeQuestionId()) == null || blank(change.getChallengeQuestionAnswer())) {
            return Exchange.error(400, 400, "A security question and its answer are needed");
        }
        account.securityQuestionId = change.getChallengeQuestionId();
        account.securityAnswer = change.getChallengeQuestionAnswer().trim();
        return ok();
    }

    /** The question of the account with that e-mail (404: no such account, or no question set). */
    private Exchange.Reply securityQuestion(Exchange ex) throws Exception {
        PlatformState.Account account = byEmail(userEmail(ex));
        SecurityQuestion question = account == null ? null : question(account.securityQuestionId);
        if (question == null) {
            return Exchange.error(404, 404, "No account for this e-mail address");
        }
        return ex.opJson(question);
    }

    /** The right answer (any case) mails a PIN for the password reset; a wrong one is refused with 400. */
    private Exchange.Reply validateSecurityAnswer(Exchange ex) throws Exception {
        PlatformState.Account account = byEmail(userEmail(ex));
        if (account == null || account.securityAnswer == null) {
            return Exchange.error(404, 404, "No account for this e-mail address");
        }
        SecurityAnswer answer = body(ex, SecurityAnswer.class);
        if (answer == null || answer.getAnswer() == null || !account.securityAnswer.equalsIgnoreCase(answer.getAnswer().trim())) {
            return Exchange.error(400, 400, "The answer is incorrect");
        }
        String pin = code(6);
        synchronized (resetPins) {
            resetPins.put(account.id, pin);
        }
        mail(account.email, "Your PIN to reset your password", pin, null);
        return ok();
    }

    /** The new password with the PIN mailed for this account (401: wrong PIN); the PIN is used up. */
    private Exchange.Reply resetWithPin(Exchange ex) throws Exception {
        PlatformState.Account account = byEmail(userEmail(ex));
        PasswordChange change = body(ex, PasswordChange.class);
        String pin;
        synchronized (resetPins) {
            pin = account == null ? null : resetPins.get(account.id);
        }
        if (pin == null || change == null || !pin.equals(change.getPin())) {
            return Exchange.error(401, 401, "The PIN is incorrect");
        }
        Exchange.Reply reply = setPassword(account, change.getNewPassword());
        if (reply.status == 200) {
            synchronized (resetPins) {
                resetPins.remove(account.id);
            }
        }
        return reply;
    }

    /** Mails the account a link with a one-time code for a new password. */
    private Exchange.Reply resetNotification(Exchange ex) throws Exception {
        PlatformState.Account account = state.account(ex.group(1));
        if (account == null || account.email == null) {
            return Exchange.error(404, 404, "Account not found");
        }
        String code = UUID.randomUUID().toString();
        synchronized (resetCodes) {
            resetCodes.put(code, account.id);
        }
        mail(account.email, "Reset your password", code, "/resetpassword?otp=" + code + "&email=" + encode(account.email));
        return ok();
    }

    private Exchange.Reply resetWithCode(Exchange ex) throws Exception {
        String accountId;
        synchronized (resetCodes) {
            accountId = resetCodes.get(ex.group(1));
        }
        PlatformState.Account account = accountId == null ? null : state.account(accountId);
        PasswordChange change = body(ex, PasswordChange.class);
        if (account == null || change == null) {
            return Exchange.error(401, 401, "The link has expired");
        }
        Exchange.Reply reply = setPassword(account, change.getNewPassword());
        if (reply.status == 200) {
            synchronized (resetCodes) {
                resetCodes.remove(ex.group(1));
            }
        }
        return reply;
    }

    // ---- the customer record ----

    /**
     * Changes the fields the record carries (a missing field stays); a blank name or a malformed
     * e-mail is refused with 400. A new e-mail address waits for its verification (a mail is sent).
     */
    private Exchange.Reply updateCustomer(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        if (account == null) {
            return unauthorized();
        }
        Customer update = body(ex, Customer.class);
        if (update == null) {
            return Exchange.error(400, 400, "No customer");
        }
        if ((update.getFirstName() != null && blank(update.getFirstName())) || (update.getLastName() != null && blank(update.getLastName()))) {
            return Exchange.error(400, 400, "A name is needed");
        }
        String email = update.getEmailAddress();
        if (email != null && !EMAIL.matcher(email.trim()).matches()) {
            return Exchange.error(400, 400, "Invalid e-mail address");
        }
        if (update.getLocale() != null && !state.supportedLocales.contains(update.getLocale())) {
            return Exchange.error(400, 400, "Unsupported locale");
        }
        synchronized (state) {
            if (update.getFirstName() != null) {
                account.firstName = update.getFirstName().trim();
            }
            if (update.getLastName() != null) {
                account.lastName = update.getLastName().trim();
            }
            if (update.getPhone() != null) {
                account.phone = update.getPhone().getPhoneNumber();
            }
            Address address = update.getAddress();
            if (address != null) {
                account.addressLine1 = address.getAddressLine1();
                account.addressLine2 = address.getAddressLine2();
                account.city = address.getCity();
                account.postalCode = address.getPostalCode();
                account.region = address.getState() == null ? null : address.getState().getAbbreviation();
                account.country = address.getCountry() == null ? null : address.getCountry().getAbbreviation();
            }
            if (update.getLocale() != null) {
                account.locale = update.getLocale();
            }
        }
        if (email != null && !email.trim().equalsIgnoreCase(account.email)) {
            account.unverifiedEmail = email.trim();
            sendVerification(account);
        }
        return ok();
    }

    private void sendVerification(PlatformState.Account account) {
        String token = UUID.randomUUID().toString();
        synchronized (verificationTokens) {
            verificationTokens.put(token, account.id);
        }
        mail(account.unverifiedEmail, "Verify your e-mail address", token, P + "/customer/email/verify?token=" + token);
    }

    private Exchange.Reply verificationMail(Exchange ex) throws Exception {
        PlatformState.Account account = state.account(ex.group(1));
        if (account == null || account != caller(ex)) {
            return unauthorized();
        }
        if (account.unverifiedEmail == null) {
            return Exchange.error(400, 400, "There is no e-mail address to verify");
        }
        sendVerification(account);
        return ok();
    }

    /** The link of the verification mail: the new address becomes the account's e-mail. */
    private Exchange.Reply verifyEmail(Exchange ex) throws Exception {
        String accountId;
        synchronized (verificationTokens) {
            accountId = verificationTokens.remove(ex.query.get("token"));
        }
        PlatformState.Account account = accountId == null ? null : state.account(accountId);
        if (account == null || account.unverifiedEmail == null) {
            return Exchange.error(404, 404, "This link has expired");
        }
        account.email = account.unverifiedEmail;
        account.unverifiedEmail = null;
        return new Exchange.Reply(200, "text/html;charset=UTF-8",
                ("<html><body><p>" + account.email + " is verified.</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private Exchange.Reply validateAddress(Exchange ex) throws Exception {
        Address address = body(ex, Address.class);
        boolean valid = address != null && !blank(address.getAddressLine1()) && !blank(address.getCity())
                && address.getPostalCode() != null && address.getPostalCode().trim().matches("[0-9]{5}(-[0-9]{4})?");
        StatusModel status = new StatusModel();
        // the app's AccountAgent.validateAddress takes the value "valid" (any other: not valid)
        status.setValue(valid ? "valid" : "invalid");
        return ex.opJson(status);
    }

    /** Auto-purchase on or off (the app's controlled purchase mode is its opposite). */
    private Exchange.Reply autoPurchase(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        String value = ex.query.get("autoPurchase");
        if (account == null) {
            return unauthorized();
        }
        if (!"true".equals(value) && !"false".equals(value)) {
            return Exchange.error(400, 400, "autoPurchase must be true or false");
        }
        account.autoPurchase = Boolean.valueOf(value);
        return ok();
    }

    /** Suspends or resumes the account; answers the customer record. */
    private Exchange.Reply status(Exchange ex, String status) throws Exception {
        PlatformState.Account account = state.account(ex.group(1));
        if (account == null || account != caller(ex)) {
            return unauthorized();
        }
        account.status = status;
        return ex.opJson(operator.customer(account));
    }

    private Exchange.Reply terminate(Exchange ex) throws Exception {
        PlatformState.Account account = named(ex);
        if (account == null) {
            return unauthorized();
        }
        account.status = "TERMINATED";
        return ok();
    }

    // ---- SSO ----

    /** The sign-in page: a form for the account's e-mail and password that posts back here. */
    private Exchange.Reply ssoPage(Exchange ex) throws Exception {
        return ssoForm(ex.query, null);
    }

    private Exchange.Reply ssoForm(Map<String, String> params, String error) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/sso/signin\">");
        if (error != null) {
            html.append("<p class=\"error\">").append(error).append("</p>");
        }
        for (String name : new String[] {"state", "redirect_uri", "locale"}) {
            if (params.get(name) != null) {
                html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(params.get(name).replace("\"", "&quot;")).append("\"/>");
            }
        }
        html.append("<input name=\"username\"/><input name=\"password\" type=\"password\"/>")
                .append("<button type=\"submit\">Sign in</button></form></body></html>");
        return new Exchange.Reply(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The form posted: an SSO account's e-mail and password open a session, and the browser goes
     * back to the app with it (redirect_uri#state&uid&access_token&expires_in); else the form again.
     */
    private Exchange.Reply ssoSignIn(Exchange ex) throws Exception {
        Map<String, String> form = ex.form();
        PlatformState.Account account = byEmail(form.get("username"));
        if (account == null || !account.sso || account.password == null || !account.password.equals(form.get("password"))) {
            return ssoForm(form, "Incorrect e-mail or password");
        }
        String redirect = form.get("redirect_uri") == null ? SSO_REDIRECT : form.get("redirect_uri");
        String location = redirect + "#state=" + encode(String.valueOf(form.get("state"))) + "&uid=" + encode(account.email)
                + "&access_token=" + encode(state.newSsoToken(account.id)) + "&expires_in=" + state.accessTokenValiditySeconds;
        Exchange.Reply reply = new Exchange.Reply(302, null, null);
        ex.http.getResponseHeaders().set("Location", location);
        return reply;
    }

    /**
     * The bounce: a page that opens the SSO session in the browser (the app's WebView) and then goes
     * on to the destination. The SSO token comes in X-IO-External-Authorization.
     */
    private Exchange.Reply bounce(Exchange ex) throws Exception {
        String accountId = state.accountBySsoToken(ex.header("X-IO-External-Authorization"));
        PlatformState.Account account = accountId == null ? null : state.account(accountId);
        if (account == null || !ex.group(1).equalsIgnoreCase(account.email)) {
            return unauthorized();
        }
        AuthModel.BounceRequest request = ex.proto(AuthModel.BounceRequest.class);
        if (request == null || blank(request.getDestinationUrl())) {
            return Exchange.error(400, 400, "No destination");
        }
        String session = server.getEndpointBase() + "/sso/session?token=" + encode(ex.header("X-IO-External-Authorization"))
                + "&destination=" + encode(request.getDestinationUrl());
        String payload = request.getBounceMethod() == AuthModel.BounceResponse.BounceMethod.EMBEDDED_HTML
                ? "<html><body><form method=\"get\" action=\"" + server.getEndpointBase() + "/sso/session\">"
                        + "<input type=\"hidden\" name=\"token\" value=\"" + ex.header("X-IO-External-Authorization") + "\"/>"
                        + "<input type=\"hidden\" name=\"destination\" value=\"" + request.getDestinationUrl() + "\"/></form></body></html>"
                : session;
        return ex.proto(AuthModel.BounceResponse.newBuilder().setBounceMethod(request.getBounceMethod()).setPayload(payload).build());
    }

    /** Where the bounce leads the browser: the session's cookie, then the destination. */
    private Exchange.Reply ssoSession(Exchange ex) throws Exception {
        String token = ex.query.get("token");
        if (state.accountBySsoToken(token) == null || blank(ex.query.get("destination"))) {
            return unauthorized();
        }
        ex.http.getResponseHeaders().add("Set-Cookie", "sso=" + token + "; Path=/; Secure; HttpOnly");
        ex.http.getResponseHeaders().set("Location", ex.query.get("destination"));
        return new Exchange.Reply(302, null, null);
    }

    private Exchange.Reply lastMail(Exchange ex) throws Exception {
        Map<String, Object> mail;
        synchronized (mails) {
            mail = mails.get(ex.group(1).toLowerCase(Locale.ROOT));
        }
        if (mail == null) {
            return Exchange.error(404, 404, "No mail to " + ex.group(1));
        }
        return ex.json(mail);
    }
}

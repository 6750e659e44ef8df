/*
 * Turns a server JSON response into a ConsentFormEntity carrying the form's show flag, the form
 * URL and the parsed Consent. fromJson reads the optional "form" and "consent" objects, and sets
 * each field only when its key is present, so missing keys leave it null. build always returns an
 * entity, even for an empty input object.
 */
package app.consent;

import com.explorestack.consent.Consent;

import org.json.JSONObject;

public final class ConsentFormEntity extends JsonEntity {

    public Consent consent;
    public String formUrl;
    public Boolean showForm;

    public static final class Builder extends JsonEntity.Builder {
        @Override
        public final JsonEntity createEntity() {
            return new ConsentFormEntity();
        }
    }

    public static ConsentFormEntity fromJson(JSONObject json) {
        Builder resultBuilder = new Builder();

        JSONObject formObject = json.optJSONObject("form");
        if (formObject != null) {
            // has() is checked first because optBoolean would turn a missing key into false
            // instead of leaving showForm null.
            if (formObject.has("show")) {
                boolean showForm = formObject.optBoolean("show");
                resultBuilder.prepareEntity();
                ((ConsentFormEntity) resultBuilder.entity).showForm = showForm;
            }

            if (formObject.has("url")) {
                // A JSON null leaves formUrl null.
                String formUrl = formObject.isNull("url") ? null : formObject.optString("url");
                resultBuilder.prepareEntity();
                ((ConsentFormEntity) resultBuilder.entity).formUrl = formUrl;
            }
        }

        JSONObject consentObject = json.optJSONObject("consent");
        if (consentObject != null) {
            Consent consent = Consent.fromJson(consentObject);
            resultBuilder.prepareEntity();
            ((ConsentFormEntity) resultBuilder.entity).consent = consent;
        }
        return (ConsentFormEntity) resultBuilder.build();
    }
}

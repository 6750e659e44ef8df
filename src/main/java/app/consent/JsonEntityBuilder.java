/*
 * Builder that produces plain JsonEntity instances with no extra fields.
 */
package app.consent;

public final class JsonEntityBuilder extends JsonEntity.Builder<JsonEntity.Builder, JsonEntity> {

    @Override
    public final JsonEntity createEntity() {
        return new JsonEntity();
    }

}

/*
 * Base for models whose toString yields their JSON form through a shared Gson instance.
 */
package app.model;

public class BaseModel {
    public BaseModel() {

    }

    @Override
    public String toString() {
        return com.tellevio.reward.game.AppHolder.gson.toJson(this);
    }
}

/*
 * Component that joins the game's update layer when created, so Game updates it, draws it and
 * forwards lifecycle events to it.
 */
package com.game.core;

public abstract class Updatable extends Component {
    public boolean updating;
     
    public Updatable() {
        
        final Layer layer = Updatable.game.getUpdates();
        layer.updatables.add(this);
        layer.count = layer.updatables.size();
    }
     
    /**
     * Turning updating on moves this to the end of the list, so it runs last and makes render open
     * the shared batch.
     */
    public void setUpdating(boolean value) {
        this.updating = value;
        if (this.updating) {
            final Layer layer = Updatable.game.getUpdates();
            layer.updatables.remove(this);
            layer.updatables.add(this);
            layer.count = layer.updatables.size();
        }
    }
}

/*
 * Moves an avatar through the grid one tick at a time. target holds the cell it is heading to, and
 * tick first snaps the location to it, then either starts a one-tick interaction or picks a new
 * target. interactionDirection doubles as the interacting flag, and getFacing uses it to turn
 * toward the cage.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.AvatarNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A visitor or zookeeper walking the free cells of the grid, one cell per tick. Beside a placed
 * cage it stops for one tick to play its interaction facing the cage.
 */
public class Avatar extends GameObject {
    private final GameGrid grid;
    private Direction direction;
    private GridPoint target;
    private Direction interactionDirection;

    public Avatar(AvatarType type, GridPoint location, Direction direction, GameGrid grid) {
        super(type, location);
        this.direction = direction;
        this.grid = grid;
        // target starts as the location, which is null when the avatar comes from
        // AvatarSpawner.createAvatar; notifyPlaced sets it once the avatar is placed.
        this.target = location;
    }

    public AvatarType getAvatarType() {
        return (AvatarType) getDefinitionObject();
    }

    public String getAvatarName() {
        return getAvatarType().getName();
    }

    public void notifyPlaced() {
        target = getLocation();
        notifyObservers();
    }

    /**
     * Arrives at the last target, then either interacts with a neighbouring cage or picks the next
     * free cell, keeping its direction when it can.
     */
    public void tick() {
        // An inactive avatar neither moves nor notifies its observers.
        if (!isActive()) {
            return;
        }
        resetLocation(target);
        // Trace: an idle avatar next to a cage finds the cage's direction and stays put for this
        // tick. On the next tick isInteracting is still true, so canInteract is false,
        // interactionDirection becomes null and the avatar walks again. An interaction therefore
        // lasts one tick and never repeats back to back.
        boolean canInteract = !isInteracting() && getInteractionName().length() > 0;
        interactionDirection = canInteract ? grid.findCageDirection(getLocation(), 1) : null;
        if (!isInteracting()) {
            List<Direction> choices = new ArrayList<Direction>();
            for (Direction d : Direction.values()) {
                if (d != direction) {
                    choices.add(d);
                }
            }
            Collections.shuffle(choices);
            // The current direction is tried first and the rest in random order, so an avatar
            // keeps going straight whenever it can.
            choices.add(0, direction);
            for (Direction d : choices) {
                GridPoint next = d.offset(getLocation(), 1);
                // If no neighbour is free, target and direction stay unchanged and the avatar
                // waits in place.
                if (isInside(next) && grid.isFree(next)) {
                    direction = d;
                    target = next;
                    break;
                }
            }
        }
        notifyObservers();
    }

    private boolean isInside(GridPoint p) {
        return p.x >= 0 && p.y >= 0 && p.x <= grid.getLevel().getWidth()
                && p.y <= grid.getLevel().getHeight();
    }

    public Direction getDirection() {
        return direction;
    }

    public Direction getFacing() {
        return isInteracting() ? interactionDirection : direction;
    }

    public int getFrameCount() {
        return getAvatarType().getFrameCount();
    }

    public GridPoint getTargetLocation() {
        return target;
    }

    public String getInteractionName() {
        return getAvatarType().getInteractionName();
    }

    public Direction getInteractionDirection() {
        return interactionDirection;
    }

    public int getInteractionFrameCount() {
        return getAvatarType().getFrameCount();
    }

    public boolean isInteracting() {
        return interactionDirection != null;
    }

    @Override
    public AgentSprite createNode() {
        return new AvatarNode(this);
    }

    /**
     * Avatars never block the cells they walk on.
     */
    @Override
    public boolean blocksAvatars() {
        return false;
    }

    /**
     * Avatars are not stored.
     */
    @Override
    public void update() {
    }
}

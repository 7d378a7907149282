// Stand-in for Apotheosis's ItemSocketingEvent, not the real class: a gem put into a stack's socket.
package dev.shadowsoffire.apotheosis.adventure.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class ItemSocketingEvent extends Event {
    private final ItemStack inputStack;

    protected ItemSocketingEvent(ItemStack inputStack) {
        this.inputStack = inputStack;
    }

    public ItemStack getInputStack() {
        return inputStack;
    }

    /** Whether the gem may go in; decided by the result, ALLOW or DENY. */
    public static class CanSocket extends ItemSocketingEvent {
        private final ItemStack inputGem;

        public CanSocket(ItemStack inputStack, ItemStack inputGem) {
            super(inputStack);
            this.inputGem = inputGem;
        }

        public ItemStack getInputGem() {
            return inputGem;
        }
    }

    /** The socketed stack that the step gives back. */
    public static class ModifyResult extends ItemSocketingEvent {
        private ItemStack output;

        public ModifyResult(ItemStack inputStack, ItemStack output) {
            super(inputStack);
            this.output = output;
        }

        public ItemStack getOutput() {
            return output;
        }

        public void setOutput(ItemStack output) {
            this.output = output;
        }
    }
}

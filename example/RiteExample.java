/*
 * Drives the mod's listeners once by hand. It constructs the mod, then posts one socket-count, one
 * can-socket, one socketing-result, one hurt and one death event through MinecraftForge.EVENT_BUS
 * and prints what each event holds afterwards. The hurt and the death share one player, so the
 * kill's mana adds to what the shield left.
 */
import com.obdenix.apothxrite.ApotheosisXRiteOfReturning;
import com.obdenix.riteofreturning.compat.ManaHelper;
import com.obdenix.riteofreturning.registry.ModItems;
import dev.shadowsoffire.apotheosis.adventure.Adventure;
import dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent;
import dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Does Forge's part (constructs the mod) and the game's part (posts events), printing each outcome. */
public class RiteExample {
    public static void main(String[] args) {
        // Must come before any post: the bus calls only listeners already registered, and with
        // none every event keeps the values it was built with.
        new ApotheosisXRiteOfReturning();

        GetItemSocketsEvent sockets = new GetItemSocketsEvent(new ItemStack(ModItems.SOUL_BLADE.get()), 0);
        MinecraftForge.EVENT_BUS.post(sockets);
        System.out.println("Soul Blade sockets: " + sockets.getSockets());

        ItemStack gem = new ItemStack(Adventure.Items.GEM.get());
        ItemSocketingEvent.CanSocket canSocket =
            new ItemSocketingEvent.CanSocket(new ItemStack(ModItems.SOULBOUND_HELMET.get()), gem);
        MinecraftForge.EVENT_BUS.post(canSocket);
        System.out.println("Soulbound helmet with a gem: " + canSocket.getResult());

        ItemStack input = new ItemStack(ModItems.SOUL_BLADE.get());
        // Each m_41784_ call makes the stack's tag if it has none. In the test, only listed names
        // such as SwordSouls are expected to reach the fresh output stack.
        input.m_41784_().m_128365_("SwordSouls", new CompoundTag());
        input.m_41784_().m_128365_("NotListed", new CompoundTag());
        ItemSocketingEvent.ModifyResult modify =
            new ItemSocketingEvent.ModifyResult(input, new ItemStack(ModItems.SOUL_BLADE.get()));
        MinecraftForge.EVENT_BUS.post(modify);
        CompoundTag outputTag = modify.getOutput().m_41783_();
        System.out.println("Socketing output has SwordSouls: " + outputTag.m_128441_("SwordSouls")
            + ", NotListed: " + outputTag.m_128441_("NotListed"));

        ItemStack blade = new ItemStack(ModItems.SOUL_BLADE.get());
        blade.m_41784_().m_128365_("AffixData", new CompoundTag());
        // The same stack is both held and in use, because the test's shield case needs the blade
        // in use, not only in hand.
        ServerPlayer player = new ServerPlayer(blade, blade);
        ManaHelper.addMana(player, 20.0F);
        LivingHurtEvent hurt = new LivingHurtEvent(player, new DamageSource("apotheosis:corrupted", null), 3.0F);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(hurt);
        System.out.println("Hurt by 3 Apotheosis damage while shielding with 20 mana: cancelled " + cancelled
            + ", amount " + hurt.getAmount() + ", mana " + ManaHelper.getMana(player));

        // The killer is the player above, whose blade has AffixData. The test expects such a kill
        // to add 10, which would take the 5 left after the hurt to 15.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new DamageSource("player", player)));
        System.out.println("Kill with the Soul Blade: mana " + ManaHelper.getMana(player));
    }
}

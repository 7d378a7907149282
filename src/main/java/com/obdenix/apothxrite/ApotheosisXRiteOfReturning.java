/*
 * Registers a single compat handler instance on the Forge event bus when the mod is constructed,
 * activating its subscribed methods.
 */
package com.obdenix.apothxrite;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(ApotheosisXRiteOfReturning.MODID)
public class ApotheosisXRiteOfReturning {
    public static final String MODID = "apotheosis_x_riteofreturning";

    public ApotheosisXRiteOfReturning() {
        MinecraftForge.EVENT_BUS.register(new ApothRiteCompatEvents());
    }
}

// Stand-in for Minecraft 1.21.1 (suggestion helpers): only what ItemTools or the stand-in host calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public interface SharedSuggestionProvider {
    Set<ResourceKey<Level>> levels();

    // True when the candidate starts with the input, or does so right after one of its '_' or '.'.
    static boolean matchesSubStr(String input, String substring) {
        for (int i = 0; !substring.startsWith(input, i); i++) {
            while (i < substring.length() && substring.charAt(i) != '_' && substring.charAt(i) != '.') {
                i++;
            }
            if (i >= substring.length()) {
                return false;
            }
        }
        return true;
    }

    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> resources, SuggestionsBuilder builder) {
        String input = builder.getRemainingLowerCase();
        boolean full = input.indexOf(':') >= 0;
        for (ResourceLocation id : resources) {
            if (full ? matchesSubStr(input, id.toString()) : matchesSubStr(input, id.getNamespace())
                    || id.getNamespace().equals("minecraft") && matchesSubStr(input, id.getPath())) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggestResource(Stream<ResourceLocation> resources, SuggestionsBuilder builder) {
        return suggestResource(resources::iterator, builder);
    }

    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        String input = builder.getRemainingLowerCase();
        for (String s : strings) {
            if (matchesSubStr(input, s.toLowerCase(Locale.ROOT))) {
                builder.suggest(s);
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> strings, SuggestionsBuilder builder) {
        return suggest(strings::iterator, builder);
    }
}

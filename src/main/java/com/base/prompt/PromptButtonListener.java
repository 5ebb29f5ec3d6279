/*
 * Callback invoked with the PromptButton that was clicked.
 */
package com.base.prompt;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}

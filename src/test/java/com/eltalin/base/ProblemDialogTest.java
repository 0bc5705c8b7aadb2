package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.eltalin.base.dialog.HandlerProblemDialogFragment;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.network.entity.user.QuestionList;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.user.QuestionOption;
import java.util.Arrays;
import org.junit.Test;
import server.AppServer;

/** The questions a host answers before switching calls on: the answer is shown, then the server hears that they are done. */
public class ProblemDialogTest extends BaseDialogsTest {

  private static QuestionOption option(String answer) {
    QuestionOption o = new QuestionOption();
    o.setAnswer(answer);
    o.setDesc(answer + ". ...");
    return o;
  }

  /** One question, 可以私下交易吗？, of options A and B, B right. */
  private static QuestionList question() {
    QuestionList q = new QuestionList();
    q.setQuestion("可以私下交易吗？");
    q.setAnswer("B");
    q.setOptions(Arrays.asList(option("A"), option("B")));
    return q;
  }

  private HandlerProblemDialogFragment showProblem(QuestionList q) {
    ProblemEntity problem = new ProblemEntity();
    problem.setQuestionList(Arrays.asList(q));
    Bundle b = new Bundle();
    b.putSerializable("data", problem);
    b.putInt("type", 1);
    return show(HandlerProblemDialogFragment.class, b);
  }

  @Test
  public void answeringTheLastQuestionTellsTheServer() {
    QuestionList q = question();
    HandlerProblemDialogFragment d = showProblem(q);
    assertEquals("可以私下交易吗？", text(d, "tv_title"));
    tapRow(d, "rv_content", 0);
    tap(d, "tv_submit");
    assertEquals("完成", text(d, "tv_submit"));
    assertEquals(-1, q.getOptions().get(0).getState());
    assertEquals(1, q.getOptions().get(1).getState());
    tap(d, "tv_submit");
    await(() -> !d.isShowing());
    assertTrue(server.anchorAnswered);
  }

  /** A completion that fails (the network gone) is sent again by the next tap on 完成. */
  @Test
  public void aFailedCompletionIsSentAgain() throws Exception {
    QuestionList q = question();
    HandlerProblemDialogFragment d = showProblem(q);
    tapRow(d, "rv_content", 1);
    tap(d, "tv_submit");
    server.stop();
    tap(d, "tv_submit");
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    tap(d, "tv_submit");
    await(() -> !d.isShowing());
    assertTrue(server.anchorAnswered);
  }
}

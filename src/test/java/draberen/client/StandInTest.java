package draberen.client;

import com.typesafe.config.ConfigFactory;

import java.io.IOException;
import java.util.concurrent.CompletionStage;

import org.junit.After;
import org.junit.Before;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

import stubs.NDataIntegrationsStandIn;

/**
 * Starts the stand-in on a free port, points n-data-integrations-service-url at it and builds a
 * Play application whose injector creates the services.
 */
public abstract class StandInTest {

  private NDataIntegrationsStandIn standIn;
  protected Application app;

  @Before
  public void startStandInAndApplication() throws IOException {
    standIn = new NDataIntegrationsStandIn(0);
    System.setProperty("n-data-integrations-service-url", "http://localhost:" + standIn.port());
    ConfigFactory.invalidateCaches();
    app = new GuiceApplicationBuilder().build();
  }

  @After
  public void stopApplicationAndStandIn() {
    play.api.Play.stop(app.asScala());
    standIn.stop();
  }

  protected static <T> T await(CompletionStage<T> stage) {
    return stage.toCompletableFuture().join();
  }
}
